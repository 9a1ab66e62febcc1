// Stands in for Play services' client settings: a() the account name, d() the scopes.
package com.google.android.gms.internal;

public final class gz {
	final String a;
	final String[] b;

	public gz(String accountName, String[] scopes) {
		this.a = accountName;
		this.b = scopes;
	}

	public final String a() {
		return a;
	}

	public final String[] d() {
		return b;
	}
}
