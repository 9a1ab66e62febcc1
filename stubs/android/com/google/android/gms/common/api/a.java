// Stands in for Play services' API descriptor: the builder of its client and its key.
package com.google.android.gms.common.api;

public final class a {
	public final h a;
	public final i b;

	public a(h builder, i key) {
		this.a = builder;
		this.b = key;
	}
}
