// Stand-in for the Mobile Ads SDK's ad request builder.
package com.google.android.gms.ads;

public final class c
{
	public b_2 a()
	{
		return new b_2();
	}
}
