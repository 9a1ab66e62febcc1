// Stand-in for Google Analytics' instance: makes trackers and keeps their hits until dispatch sends them.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class a_2
{
	private static a_2 instance;
	
	public final List<Map<String, String>> pending = new ArrayList<>();
	public final List<Map<String, String>> dispatched = new ArrayList<>();
	// The started activity; null when stopped.
	public Activity activity;
	
	public static synchronized a_2 a(Context context)
	{
		if (instance == null)
		{
			instance = new a_2();
		}
		return instance;
	}
	
	public h a(String trackingId)
	{
		return new h(this, trackingId);
	}
	
	public void a(Activity activity)
	{
		this.activity = activity;
	}
	
	public void c()
	{
		activity = null;
	}
	
	// Sends the pending hits.
	public synchronized void dispatch()
	{
		Log.i("GAv4", "Dispatching " + pending.size() + " hits");
		dispatched.addAll(pending);
		pending.clear();
	}
}
