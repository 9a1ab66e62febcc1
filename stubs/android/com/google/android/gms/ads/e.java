// Stand-in for the Mobile Ads SDK's interstitial: loads on request, shows when loaded, tells its listener when closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class e
{
	public String unitId;
	public a listener;
	public int requests;
	public int shown;
	public boolean loaded;
	public boolean showing;
	
	public e(Context context)
	{
	}
	
	public void a(String unitId)
	{
		this.unitId = unitId;
	}
	
	public void a(a listener)
	{
		this.listener = listener;
	}
	
	// Loads on the main looper, as the SDK answers later.
	public void a(b_2 request)
	{
		requests++;
		new Handler(Looper.getMainLooper()).post(() -> loaded = true);
	}
	
	// Is an ad loaded?
	public boolean a()
	{
		return loaded;
	}
	
	// Shows the loaded ad; each ad shows once.
	public void b()
	{
		if (loaded)
		{
			loaded = false;
			showing = true;
			shown++;
		}
	}
	
	// What the ad's close button does; a test calls it.
	public void close()
	{
		if (showing)
		{
			showing = false;
			if (listener != null)
			{
				listener.a();
			}
		}
	}
}
