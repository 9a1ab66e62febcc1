/*
 * Matches each message from ActivityBridge by its what number to a launcher action and casts obj
 * back to what the bridge packed: an Object[] for events, a String[] for sharing, a Boolean for
 * visibilities and an Integer for the others, with none for 6. Any what number outside 0 to 7 is
 * ignored.
 */
package com.vellelia.game6.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.vellelia.game6.GameApp;

/**
 * Runs ActivityBridge's calls on the main thread.
 */
final class UiHandler extends Handler
{
	final AndroidLauncher launcher;
	
	UiHandler(AndroidLauncher launcher)
	{
		// The main looper makes every message run on the main thread, where views and activities
		// may be touched, whatever thread sent it.
		super(Looper.getMainLooper());
		this.launcher = launcher;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				Object[] event = (Object[]) msg.obj;
				launcher.trackEvent((String) event[0], (String) event[1], (String) event[2], (Long) event[3]);
			break;
			// The banner stays hidden once no ads is owned (GameApp.bannerVisible).
			case 1:
				launcher.adView.setVisibility((Boolean) msg.obj && !GameApp.bannerVisible ? View.VISIBLE : View.GONE);
			break;
			case 2:
				String[] share = (String[]) msg.obj;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// The subject is left out of the text and titles the chooser instead. For example,
				// body "Hi" with an empty url and hashtags gives "Hi  ", which trim cuts to "Hi".
				intent.putExtra(Intent.EXTRA_TEXT, (share[1] + " " + share[2] + " " + share[3]).trim());
				launcher.startActivity(Intent.createChooser(intent, share[0]));
			break;
			// Set on the main menu, cleared when leaving it: the +1 button shows only there.
			case 3:
				launcher.plusOneButton.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
			break;
			case 4:
				// For example, command 5 is tracked with the label "button_5" and value 0.
				launcher.trackEvent("ui_action", "button_press", "button_" + msg.obj, 0);
			break;
			case 5:
				launcher.loadScores((Integer) msg.obj);
			break;
			case 6:
				com.google.android.gms.analytics.a_2.a((Context) launcher).dispatch();
			break;
			case 7:
				// Only view ids 6 and 11 act; any other id is dropped. 11 shows the web view and
				// loads this platform's site URL.
				if ((Integer) msg.obj == 6)
				{
					launcher.checkNoAdsPurchase();
				}
				else if ((Integer) msg.obj == 11)
				{
					launcher.webView.setVisibility(View.VISIBLE);
					launcher.webView.loadUrl(GameApp.siteUrls[GameApp.platformId]);
				}
			break;
		}
	}
}
