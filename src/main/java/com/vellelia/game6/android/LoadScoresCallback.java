package com.vellelia.game6.android;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.c;
import com.vellelia.game6.GameApp;

/**
 * Puts the player's global rank for the pair's number of ways where the results screen reads it.
 * No score yet leaves the text empty, which the screen shows as N/A.
 */
final class LoadScoresCallback implements ResultCallback<c.Score>
{
	final AndroidLauncher launcher;
	final int pairIndex;
	
	LoadScoresCallback(AndroidLauncher launcher, int pairIndex)
	{
		this.launcher = launcher;
		this.pairIndex = pairIndex;
	}
	
	@Override
	public final void a(c.Score score)
	{
		String rank = score == null ? "" : String.valueOf(score.rank);
		
		switch (pairIndex)
		{
			// 2 ways.
			case 256:
				GameApp.rank2Ways = rank;
			break;
			// 3 ways.
			case 257:
				GameApp.rank3Ways = rank;
			break;
			// 4 ways.
			case 258:
				GameApp.rank4Ways = rank;
			break;
		}
	}
}
