// Stands in for the Plus client that plus.e builds; keeps its settings and whether it is connected.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.m;

public final class k implements com.google.android.gms.common.api.g {
	public final h a;
	public boolean b;

	public k(Context context, Looper looper, l connectionCallbacks, m connectionFailedListener, h settings) {
		this.a = settings;
	}

	@Override
	public final void a() {
		b = true;
	}

	@Override
	public final void b() {
		b = false;
	}
}
