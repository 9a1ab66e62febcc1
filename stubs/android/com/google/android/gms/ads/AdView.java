// Stand-in for the Mobile Ads SDK's banner view: a plain text view that shows "AD" once a request has loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public final class AdView extends TextView
{
	public String unitId;
	public d size;
	public int requests;
	public boolean loaded;
	public boolean paused;
	public boolean destroyed;
	
	public AdView(Context context)
	{
		super(context);
	}
	
	public void a(String unitId)
	{
		this.unitId = unitId;
	}
	
	public void a(d size)
	{
		this.size = size;
	}
	
	// Loads on the main looper, as the SDK answers later.
	public void a(b_2 request)
	{
		requests++;
		new Handler(Looper.getMainLooper()).post(() ->
		{
			loaded = true;
			setText("AD");
		});
	}
	
	public void a()
	{
		destroyed = true;
		loaded = false;
		setText("");
	}
	
	public void b()
	{
		paused = true;
	}
	
	public void c()
	{
		paused = false;
	}
}
