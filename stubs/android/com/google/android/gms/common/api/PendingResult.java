// Stands in for Play services' pending result; the in-memory services have it ready at once, so
// a() returns it and a(callback) calls the callback directly.
package com.google.android.gms.common.api;

public final class PendingResult<R> {
	final R a;

	public PendingResult(R result) {
		this.a = result;
	}

	public final R a() {
		return a;
	}

	public final void a(ResultCallback<R> callback) {
		callback.a(a);
	}
}
