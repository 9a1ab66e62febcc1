/*
 * Holds the package's shared static objects. b is an e instance, c is built from b and a, five
 * fields hold instances of internal classes, and d and e each wrap a scope string.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.r;
import com.google.android.gms.internal.od;
import com.google.android.gms.internal.oe;
import com.google.android.gms.internal.of;
import com.google.android.gms.internal.og;
import com.google.android.gms.internal.oh;

public final class d {

	public static final com.google.android.gms.common.api.i a = new com.google.android.gms.common.api.i();
	static final com.google.android.gms.common.api.h b = new e();
	/**
	 * Built from b and a, which are both initialized above it, so c receives them non-null.
	 */
	public static final com.google.android.gms.common.api.a c = new com.google.android.gms.common.api.a(b,
			a);
	public static final a_2 h = new od();
	public static final b f = new og();
	public static final p i = new of();
	public static final c g = new oh();
	public static final o j = new oe();
	public static final r d = new r("https://www.googleapis.com/auth/plus.login");
	public static final r e = new r("https://www.googleapis.com/auth/plus.me");
}
