/*
 * Runs the cloud write with the game helper's API client. When resolveSnapshotConflict returns no
 * snapshot, nothing is written.
 */
package com.vellelia.game6.android;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.games.c;
import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Opens the cloud save, resolving any conflict, then writes the bytes and commits them.
 */
final class WriteCloudTask implements Runnable
{
	/**
	 * MarkSessionEndTask opens the same name, so reads and writes use one save.
	 */
	static final String saveName = "settings";
	
	final AndroidLauncher launcher;
	final byte[] bytes;
	
	WriteCloudTask(AndroidLauncher launcher, byte[] bytes)
	{
		this.launcher = launcher;
		this.bytes = bytes;
	}
	
	@Override
	public final void run() 
	{
		ApiClient client = launcher.gameHelper.b();
		Snapshot snapshot = launcher.resolveSnapshotConflict(c.r.a(client, saveName).a(), 0);
		
		if (snapshot != null)
		{
			// The bytes replace the snapshot's contents; the next call commits them.
			snapshot.a(bytes);
			c.r.b(client, snapshot);
		}
	}
}
