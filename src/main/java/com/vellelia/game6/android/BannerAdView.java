package com.vellelia.game6.android;

import android.content.Context;

import com.google.android.gms.ads.b_2;

final class BannerAdView extends BaseAdView
{
	final AndroidLauncher launcher;
	
	BannerAdView(AndroidLauncher launcher, Context context)
	{
		super(context);
		this.launcher = launcher;
	}
	
	/**
	 * Every load also requests a fresh interstitial ad through the launcher, after the base load.
	 */
	@Override
	public final void loadAd() 
	{
		super.loadAd();
		b_2 adRequest = new com.google.android.gms.ads.c().a();
		launcher.interstitialAd.a(adRequest);
	}
}
