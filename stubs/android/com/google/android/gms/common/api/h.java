// Stands in for Play services' client builder of an API, and its priority a().
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.gz;

public interface h {
	g a(Context context, Looper looper, gz settings, Object options, l connectionCallbacks,
			m connectionFailedListener);

	int a();
}
