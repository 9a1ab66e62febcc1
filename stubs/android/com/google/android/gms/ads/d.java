// Stand-in for the Mobile Ads SDK's ad sizes.
package com.google.android.gms.ads;

public final class d
{
	// Full width, height chosen by the screen.
	public static final d g = new d(-1, -2);
	
	public final int width;
	public final int height;
	
	d(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
