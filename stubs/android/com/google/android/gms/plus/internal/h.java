// Stands in for Plus' session settings: account, scopes, visible activities, required features,
// the two package names and the extras.
package com.google.android.gms.plus.internal;

public final class h {
	public final String a;
	public final String[] b, c, d;
	public final String e, f;
	public final PlusCommonExtras g;

	public h(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures,
			String packageName, String callingPackageName, PlusCommonExtras extras) {
		this.a = accountName;
		this.b = scopes;
		this.c = visibleActivities;
		this.d = requiredFeatures;
		this.e = packageName;
		this.f = callingPackageName;
		this.g = extras;
	}
}
