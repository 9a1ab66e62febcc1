// Stands in for Play services' OAuth scope.
package com.google.android.gms.common.api;

public final class r {
	public final String a;

	public r(String url) {
		this.a = url;
	}
}
