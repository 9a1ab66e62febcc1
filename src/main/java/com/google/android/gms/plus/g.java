/*
 * Mutable builder whose a and set b go into the f that a() returns.
 */
package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

public final class g {

	String a;
	final Set b;

	public g() {
		this.b = new HashSet();
	}

	public final f a() {
		return new f(this, (byte) 0);
	}

}
