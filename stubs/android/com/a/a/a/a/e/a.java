// Stands in for Bouncy Castle's renamed key parameter; hands on to org.bouncycastle.
package com.a.a.a.a.e;

public final class a extends org.bouncycastle.crypto.params.KeyParameter {
	public a(byte[] key) {
		super(key);
	}
}
