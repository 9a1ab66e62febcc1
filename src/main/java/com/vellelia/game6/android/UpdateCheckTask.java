package com.vellelia.game6.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vellelia.dont.touch.the.red.ball.R;
import com.vellelia.game6.GameApp;

/**
 * Builds a dialog, so it must run on the UI thread. Yes opens the store page, No does nothing.
 */
final class UpdateCheckTask implements Runnable
{
	final AndroidLauncher launcher;
	
	UpdateCheckTask(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public final void run()
	{
		new AlertDialog.Builder(launcher).setIcon(R.drawable.ic_launcher).setTitle("New Version Available").setMessage("A new version of the game that you are now playing is available.\n\nOpen Google Play and update?").setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public final void onClick(DialogInterface dialogInterface, int i)
			{
				// Swallowed when no app can open the link.
				try
				{
					launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApp.storeUrls[GameApp.platformId])));
				}
				catch(Exception exception) {}
			}
		}).setNegativeButton("No", null).show();
	}
}
