// Stands in for Bouncy Castle's renamed padded buffered block cipher; hands on to org.bouncycastle
// and turns its errors into the renamed ones.
package com.a.a.a.a.d;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

import com.a.a.a.a.e_2;
import com.a.a.a.a.f;

public final class c {
	final PaddedBufferedBlockCipher cipher;

	public c(com.a.a.a.a.c.a mode) {
		cipher = new PaddedBufferedBlockCipher(mode);
	}

	public final void b() {
		cipher.reset();
	}

	public final void a(boolean forEncryption, com.a.a.a.a.e.a key) {
		cipher.init(forEncryption, key);
	}

	public final int b(int length) {
		return cipher.getOutputSize(length);
	}

	public final int a(byte[] in, int offset, int length, byte[] out) {
		try {
			return cipher.processBytes(in, offset, length, out, 0);
		} catch (DataLengthException e) {
			throw new e_2(e);
		}
	}

	public final int a(byte[] out, int offset) throws f {
		try {
			return cipher.doFinal(out, offset);
		} catch (DataLengthException e) {
			throw new e_2(e);
		} catch (InvalidCipherTextException e) {
			throw new f(e);
		}
	}
}
