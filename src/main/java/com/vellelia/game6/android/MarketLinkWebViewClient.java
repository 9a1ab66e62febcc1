/*
 * Web view client that handles load errors and links with the "market" scheme. On a load error it
 * hides the view and runs a WebErrorRunnable on the launcher's UI thread. A market link is sent to
 * a store app through an ACTION_VIEW intent. If no activity can take that intent, the view loads
 * the store's web page instead. Any other URL is left for the web view to load normally.
 */
package com.vellelia.game6.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MarketLinkWebViewClient extends WebViewClient
{
	final AndroidLauncher launcher;
	
	MarketLinkWebViewClient(AndroidLauncher launcher)
	{
		super();
		
		this.launcher = launcher;
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		view.setVisibility(View.GONE);
		
		launcher.runOnUiThread(new WebErrorRunnable(this));
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		Uri uri = Uri.parse(url);
		
		if(uri.getScheme().equals("market"))
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// The cast only succeeds when the web view was created with an Activity context.
				Activity activity = (Activity) view.getContext();
				activity.startActivity(intent);
				return true;
			}
			catch(ActivityNotFoundException e)
			{
				// No store app installed: open the web version of the store instead
				Uri storeUri = Uri.parse(url);
				
				view.loadUrl("https://play.google.com/store/apps/" + storeUri.getHost() + "?" + storeUri.getQuery());
				return true;
			}
		}
		
		// Returning false lets the web view load non-market URLs itself.
		return false;
	}
}
