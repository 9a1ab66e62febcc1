package com.vellelia.game6.android;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.games.c;
import com.google.android.gms.games.snapshot.Snapshot;
import com.vellelia.game6.GameApp;

/**
 * Reads the cloud save, resolving any conflict, into the settings. An empty or unreadable save
 * gives empty bytes, which marks the settings for a write.
 */
final class MarkSessionEndTask implements Runnable
{
	final AndroidLauncher launcher;
	
	MarkSessionEndTask(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public final void run() 
	{
		ApiClient client = launcher.gameHelper.b();
		Snapshot snapshot = launcher.resolveSnapshotConflict(c.r.a(client, WriteCloudTask.saveName).a(), 0);
		byte[] bytes = new byte[0];
		
		if (snapshot != null)
		{
			bytes = snapshot.c();
			// Only read: close it without changes.
			c.r.a(client, snapshot.b());
		}
		
		GameApp.loadSettingsFromCloud(bytes);
	}
}
