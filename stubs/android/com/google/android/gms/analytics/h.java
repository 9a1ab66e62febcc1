// Stand-in for Google Analytics' tracker: queues each hit with its tracking id and screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class h
{
	final a_2 analytics;
	public final String trackingId;
	public String screenName;
	
	h(a_2 analytics, String trackingId)
	{
		this.analytics = analytics;
		this.trackingId = trackingId;
	}
	
	public void a(String screenName)
	{
		this.screenName = screenName;
	}
	
	public void a(Map<String, String> hit)
	{
		Map<String, String> sent = new HashMap<>(hit);
		sent.put("tid", trackingId);
		sent.put("screen", screenName);
		synchronized (analytics)
		{
			analytics.pending.add(sent);
		}
		Log.i("GAv4", "Hit: " + sent);
	}
}
