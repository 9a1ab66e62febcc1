package com.vellelia.game6.android;

import android.content.Context;
import android.util.Log;

/**
 * The interstitial's listener: closing an interstitial runs loadAd().
 */
class BaseAdView extends com.google.android.gms.ads.a
{
	BaseAdView(Context context)
	{
	}
	
	@Override
	public final void a()
	{
		loadAd();
	}
	
	public void loadAd()
	{
		Log.i("Game#6", "Interstitial closed");
	}
}
