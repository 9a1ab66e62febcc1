/*
 * Builds the client object for the API descriptor d.c. It wraps the given context, looper and
 * callbacks, and derives its settings from the passed settings, the option set and the app's
 * package name.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.gz;
import com.google.android.gms.plus.internal.PlusCommonExtras;

final class e implements com.google.android.gms.common.api.h {

	@Override
	public final com.google.android.gms.common.api.g a(Context context, Looper looper, gz settings,
			Object optionsObject, com.google.android.gms.common.api.l connectionCallbacks,
			com.google.android.gms.common.api.m connectionFailedListener) {
		f options = (f) optionsObject;
		// Null options fall back to defaults, whose set is empty.
		if (options == null) {
			options = new f((byte) 0);
		}
		return new com.google.android.gms.plus.internal.k(context, looper, connectionCallbacks, connectionFailedListener,
				new com.google.android.gms.plus.internal.h(settings.a(), settings.d(),
						(String[]) options.b.toArray(new String[0]), new String[0],
						context.getPackageName(), context.getPackageName(),
						new PlusCommonExtras()));
	}

	@Override
	public final int a() {
		return 2;
	}

}
