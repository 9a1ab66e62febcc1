// Stand-in for Google Analytics' screen view hit builder.
package com.google.android.gms.analytics;

public final class f extends e
{
	public f()
	{
		super("screenview");
	}
	
	// The campaign address: the link that opened the app.
	public e d(String url)
	{
		return set("campaign", url);
	}
}
