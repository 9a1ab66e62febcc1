/*
 * Runnable that shows an alert about a newly released game when run. Yes goes to OpenNewsListener,
 * which saves the news id and opens the news URL. No goes to DismissNewsListener, which does
 * nothing.
 */
package com.vellelia.game6.android;

import android.app.AlertDialog;

import com.vellelia.dont.touch.the.red.ball.R;

final class NewGameDialog implements Runnable
{
	final AndroidLauncher launcher;
	
	NewGameDialog(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public final void run() 
	{
		new AlertDialog.Builder(launcher).setIcon(R.drawable.ic_launcher).setTitle("New Game Released").setMessage("Acme Games, developer of the game that you are now playing, just released a new game!\n\nOpen Google Play and see the details?").setPositiveButton("Yes", new OpenNewsListener(this)).setNegativeButton("No", new DismissNewsListener(this)).show();
	}
}
