// Stands in for the Play Games sign-in helper: builds an in-memory API client (Plus when the
// clients include 2) and signs in on start as the local player, then tells its listener directly;
// the result of a sign-in's resolution (request code RESOLVE) signs in, or fails it.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.m;

public final class a implements l, m {
	/** The request code of the sign-in's resolution, the screen where the user signs in. */
	public static final int RESOLVE = 7001;
	static boolean failSignIn;
	final Activity activity;
	final int clients;
	boolean debugLog;
	com.google.android.gms.plus.f plusOptions;
	ApiClient client;
	c listener;

	/** Test hook: makes the next sign-ins fail (true) or succeed again (false). */
	public static void failSignIn(boolean fail) {
		failSignIn = fail;
	}

	public a(Activity activity, int clients) {
		this.activity = activity;
		this.clients = clients;
	}

	public final void a(boolean enabled) {
		debugLog = enabled;
	}

	public final void a(com.google.android.gms.plus.f options) {
		plusOptions = options;
	}

	public final void a() {
		client = new ApiClient(activity, this, this);
		if ((clients & 2) != 0) {
			client.a(com.google.android.gms.plus.d.c, plusOptions);
			client.a(com.google.android.gms.plus.d.d);
		}
	}

	public final void a(c listener) {
		this.listener = listener;
	}

	public final void a(Activity activity) {
		if (debugLog) {
			Log.d("GameHelper", failSignIn ? "sign-in fails" : "signing in");
		}
		if (failSignIn) {
			listener.a();
			return;
		}
		client.b();
		listener.b();
	}

	/** An activity's result: the resolution's RESULT_OK signs in, any other result ends the sign-in as failed. */
	public final void a(int requestCode, int resultCode, Intent data) {
		if (requestCode != RESOLVE || c()) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			client.b();
			listener.b();
		} else {
			listener.a();
		}
	}

	public final void d() {
		client.c();
	}

	public final ApiClient b() {
		return client;
	}

	public final boolean c() {
		return client != null && client.d();
	}
}
