// Stands in for Bouncy Castle's renamed CBC mode; hands on to org.bouncycastle.
package com.a.a.a.a.c;

public final class a extends org.bouncycastle.crypto.modes.CBCBlockCipher {
	public a(com.a.a.a.a.b.a engine) {
		super(engine);
	}
}
