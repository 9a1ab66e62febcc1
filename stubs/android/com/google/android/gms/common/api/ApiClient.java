// Stands in for Play services' API client: b() connects the APIs added to it (building each one's
// client through its h) as the one local player, c() disconnects.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.internal.gz;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApiClient {
	public static final String PLAYER = "local player";
	final Context context;
	final l callbacks;
	final m failedListener;
	final LinkedHashMap<a, Object> apis = new LinkedHashMap<>();
	final ArrayList<String> scopes = new ArrayList<>();
	public final ArrayList<g> clients = new ArrayList<>();
	boolean connected;

	public ApiClient(Context context, l callbacks, m failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public final void a(a api, Object options) {
		apis.put(api, options);
	}

	public final void a(r scope) {
		scopes.add(scope.a);
	}

	public final void b() {
		gz settings = new gz(null, scopes.toArray(new String[0]));
		for (Map.Entry<a, Object> api : apis.entrySet()) {
			g client = api.getKey().a.a(context, context.getMainLooper(), settings, api.getValue(), callbacks,
					failedListener);
			client.a();
			clients.add(client);
		}
		connected = true;
	}

	public final void c() {
		for (g client : clients) {
			client.b();
		}
		clients.clear();
		connected = false;
	}

	public final boolean d() {
		return connected;
	}

	/** The services answer only a connected client. */
	public final void e() {
		if (!connected) {
			throw new IllegalStateException("API client is not connected");
		}
	}
}
