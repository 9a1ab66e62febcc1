/*
 * Ad view whose loadAd runs the base class loading first and then, on each call, also calls into
 * the launcher's interstitialAd field.
 */
package com.vellelia.game6.android;

import android.content.Context;

final class BannerAdView extends BaseAdView
{
	final AndroidLauncher launcher;
	
	BannerAdView(AndroidLauncher launcher, Context context)
	{
		super(context);
		this.launcher = launcher;
	}
	
	@Override
	public final void loadAd() 
	{
		super.loadAd();
		launcher.interstitialAd.a(new com.google.android.gms.ads.c().a());
	}
}
