// Stands in for Play services' result status; f() is the status code (0 success).
package com.google.android.gms.common.api;

public final class Status {
	final int a;

	public Status(int code) {
		this.a = code;
	}

	public final int f() {
		return a;
	}
}
