/*
 * Shows a long toast in the client's launcher saying that the page could not be loaded and asking
 * the user to check the connection.
 */
package com.vellelia.game6.android;

import android.widget.Toast;

final class WebErrorRunnable implements Runnable
{
	final MarketLinkWebViewClient client;
	
	WebErrorRunnable(MarketLinkWebViewClient client)
	{
		this.client = client;
	}
	
	@Override
	public final void run()
	{
		Toast.makeText(client.launcher, "The page could not be loaded. Please check your connection.", Toast.LENGTH_LONG).show();
	}
}
