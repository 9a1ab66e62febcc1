// Stands in for Play services' per-API client: a() connects, b() disconnects.
package com.google.android.gms.common.api;

public interface g {
	void a();

	void b();
}
