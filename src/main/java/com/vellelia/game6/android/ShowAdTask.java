/*
 * Shows launcher.interstitialAd through its b() only when its a() returns true; otherwise does
 * nothing.
 */
package com.vellelia.game6.android;

final class ShowAdTask implements Runnable
{
	final AndroidLauncher launcher;
	
	ShowAdTask(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public final void run()
	{
		if (launcher.interstitialAd.a())
		{
			launcher.interstitialAd.b();
		}
	}
}
