/*
 * Yes-button handler for the new-game dialog. It saves the launcher's newsId as lastNewsID, so
 * that news is no longer above the stored id. When the APP_TRACKER lookup returns non-null, it
 * passes a built value to that tracker. It then starts a view intent for AndroidLauncher.newsUrl,
 * and any exception along the way is ignored.
 */
package com.vellelia.game6.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class OpenNewsListener implements DialogInterface.OnClickListener
{
	final NewGameDialog dialog;
	
	OpenNewsListener(NewGameDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) 
	{
		try
		{
			SharedPreferences.Editor editor = dialog.launcher.getPreferences(Context.MODE_PRIVATE).edit();

	        editor.putLong("lastNewsID", dialog.launcher.newsId);
	        // commit writes synchronously, so the id is stored even if the steps below throw.
	        editor.commit();
	        
	        com.google.android.gms.analytics.h t = dialog.launcher.getTracker(TrackerId.APP_TRACKER);

	        if(t != null)
	        {
		        // Build and send gesture event.
		        t.a(new com.google.android.gms.analytics.d().a("ui_action").b("button_press").c("game_news_button").a());
	        }
			
			// If no activity can open the URL, the exception is swallowed after the id is already
			// saved.
			dialog.launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AndroidLauncher.newsUrl)));
		}
		catch(Exception exception) {}
	}
}
