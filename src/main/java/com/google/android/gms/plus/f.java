/*
 * Options value with a string a and a set b, built either with defaults or from a g builder, whose
 * set it shares rather than copies.
 */
package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

public final class f implements com.google.android.gms.common.api.f {
	final String a;
	final Set b;

	public static g a() {
		return new g();
	}

	private f() {
		this.a = null;
		this.b = new HashSet();
	}

	f(byte marker) {
		this();
	}

	private f(g builder) {
		this.a = builder.a;
		this.b = builder.b;
	}

	f(g builder, byte marker) {
		this(builder);
	}
}
