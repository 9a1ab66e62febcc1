/*
 * Robolectric tests that drive the launched game through the Device helper's taps, frames and
 * waits, then check what reached the in-memory Play Games stores in c: leaderboard scores,
 * unlocked achievements, snapshot versions, and the intents the launcher started. Most tests seed
 * a best in shared preferences or a save in c.Snapshots before the launch. Then menu or skipIntro
 * brings the game to the main menu, and run plays a mode until the screen's state2 reads 5.
 * Sign-in failure, its recovery, rank text and cloud-save conflicts are each driven from the test
 * side.
 */
package com.vellelia.game6.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.games.c;
import com.vellelia.dont.touch.the.red.ball.R;
import com.vellelia.game6.GameApp;
import com.vellelia.game6.GameScreen;
import com.vellelia.game6.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest
{
	/** A fresh device with the given best of 2 ways, on the main menu. */
	private static Device menu(float best)
	{
		// The best goes into "best0" before Device.launch so the start reads it; commit() writes
		// synchronously, unlike apply().
		RuntimeEnvironment.getApplication().getSharedPreferences("game6.settings", 0).edit().putFloat("best0", best).commit();
		return skipIntro(Device.launch());
	}

	private static Device skipIntro(Device device)
	{
		device.tap(600, 960);
		device.waitSeconds(0.4f);
		assertEquals("MainMenuScreen", device.screen().getClass().getSimpleName());
		return device;
	}

	private static int state(Device device)
	{
		// Reads the screen's private state2 by name through Device.get; run compares it with 1, 2
		// and 5.
		return (Integer) Device.get(GameScreen.class, device.screen(), "state2");
	}

	/** From the main menu: the ways' button, PLAY, the start level, then frames until the results. */
	private static void run(Device device, float buttonY, int level)
	{
		device.tap(600, buttonY);
		device.waitSeconds(0.4f);
		device.tap(600, 315);
		// Only in state 1 is a start level tapped, at y = 1595 - 200 * level: level 6 gives 395,
		// level 0 gives 1595.
		if (state(device) == 1)
			device.tap(600, 1595 - 200 * level);
		assertEquals(2, state(device));
		// Caps the wait at 60 * 600 = 36000 frames, so a run that never reaches state 5 fails the
		// next assert instead of looping forever.
		for (int i = 0; i < 60 * 600 && state(device) != 5; i++)
			device.frame();
		assertEquals(5, state(device));
	}

	/** Settings bytes as the cloud save holds them, with the best of 2 ways. */
	private static byte[] save(float best)
	{
		// The best goes at byte offset 16, the same offset
		// theCloudSaveIsReadWrittenAndItsConflictResolved reads back from the bytes the game
		// committed.
		return ByteBuffer.allocate(64).putInt(0, 1).putFloat(16, best).array();
	}

	private static String id(Device device, int res)
	{
		return device.launcher.getString(res);
	}

	@Test
	public void signInOnStartAndNoServiceCallsWhenItFails()
	{
		Device device = Device.launch();
		assertEquals(2, GameApp.gameState);
		assertTrue(device.launcher.gameHelper.c());
		// The Plus client that the app's plus.e builds from its options.
		assertTrue(device.launcher.gameHelper.b().clients.get(0) instanceof com.google.android.gms.plus.internal.k);

		com.google.example.games.basegameutils.a.failSignIn(true);
		SaveData.bestScores[0].setValue(320);
		device = skipIntro(device.restart());
		assertEquals(3, GameApp.gameState);
		assertFalse(device.launcher.gameHelper.c());
		// With sign-in failed, these menu taps, a full run and the results tap must start no
		// activity and leave every store in c empty and cloudSaveState at 0.
		device.tap(1060, 1110);
		device.tap(1060, 1340);
		run(device, 1380, 6);
		device.tap(780, 1040);
		assertEquals(0, SaveData.cloudSaveState);
		assertTrue(device.started.isEmpty());
		assertTrue(c.Leaderboards.scores.isEmpty());
		assertTrue(c.Achievements.unlocked.isEmpty());
		assertTrue(c.Snapshots.saves.isEmpty());

		// the sign-in's resolution returns to the activity and signs in
		com.google.example.games.basegameutils.a.failSignIn(false);
		device.launcher.onActivityResult(com.google.example.games.basegameutils.a.RESOLVE, android.app.Activity.RESULT_OK, null);
		assertTrue(device.launcher.gameHelper.c());
		assertEquals(2, GameApp.gameState);
	}

	@Test
	public void aFinishedRunSubmitsTheBestAndUnlocksTheHighestStep()
	{
		Device device = menu(320);
		run(device, 1380, 6);
		// Leaderboards.a keeps only the higher score per player, so the 2ways board holds exactly
		// 320, and no other board or achievement appears.
		assertEquals(320L, (long) c.Leaderboards.scores.get(id(device, R.string.leaderboard_2ways)).get(ApiClient.PLAYER));
		assertEquals(1, c.Leaderboards.scores.size());
		assertEquals(java.util.Collections.singleton(id(device, R.string.achievement_300m)), c.Achievements.unlocked);
	}

	@Test
	public void theResultsShowTheGlobalRankOrNA()
	{
		Device device = menu(120);
		List<String> drawn = Device.recordTexts();
		HashMap<String, Long> board = new HashMap<>();
		board.put(ApiClient.PLAYER, 120L);
		board.put("another player", 500L);
		board.put("a third player", 130L);
		// Scores 120, 500 and 130: two are above the player's 120, so Leaderboards.b counts rank 1
		// + 2 = 3.
		c.Leaderboards.scores.put(id(device, R.string.leaderboard_2ways), board);
		run(device, 1380, 2);
		device.frame();
		assertTrue(drawn.contains("Your Global Rank : 3"));

		device.tap(600, 355);
		device.waitSeconds(0.4f);
		drawn.clear();
		SaveData.bestScores[1].setValue(200);
		// rank3Ways is preset to "9" just before the run, yet the expected text is N/A.
		GameApp.rank3Ways = "9";
		run(device, 1070, 0);
		device.frame();
		assertTrue(drawn.toString(), drawn.contains("Your Global Rank : N/A"));
	}

	@Test
	public void leaderboardAndAchievementButtonsStartTheirActivities()
	{
		Device device = menu(0);
		device.tap(1060, 1110);
		device.tap(1060, 1340);
		run(device, 760, 0);
		device.tap(780, 1040);
		device.tap(420, 1040);
		// Order follows the taps: the two menu buttons, then the results' leaderboard for 4ways
		// and achievements.
		assertEquals(4, device.started.size());
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", device.started.get(0).getAction());
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", device.started.get(1).getAction());
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", device.started.get(2).getAction());
		assertEquals(id(device, R.string.leaderboard_4ways), device.started.get(2).getStringExtra("leaderboardId"));
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", device.started.get(3).getAction());
	}

	@Test
	public void theCloudSaveIsReadWrittenAndItsConflictResolved()
	{
		Device device = menu(42);
		// Going to a screen and back clears the pending write; the committed snapshot then holds
		// 42 at offset 16.
		assertEquals(3, SaveData.cloudSaveState);
		assertTrue(SaveData.cloudWritePending);
		device.tap(600, 1380);
		device.waitSeconds(0.4f);
		device.back();
		device.waitSeconds(0.4f);
		assertFalse(SaveData.cloudWritePending);
		byte[] written = c.Snapshots.saves.get("settings").get(0).c();
		assertEquals(42f, ByteBuffer.wrap(written).getFloat(16), 0);

		c.Snapshots.saves.clear();
		// Two versions open as a conflict; the expected outcome keeps the version with value 2
		// (best 90) as the only one left.
		c.Snapshots.addVersion("settings", save(20), 1);
		c.Snapshots.addVersion("settings", save(90), 2);
		device = skipIntro(device.restart());
		assertEquals(2, SaveData.cloudSaveState);
		assertEquals(90f, SaveData.bestScores[0].getValue(), 0);
		assertEquals(1, c.Snapshots.saves.get("settings").size());

		c.Snapshots.saves.clear();
		c.Snapshots.addVersion("settings", save(20), 1);
		c.Snapshots.addVersion("settings", save(90), 2);
		// The next resolution fails with status 1 and no snapshot; the expected best is then 20,
		// the first version's bytes.
		c.Snapshots.failResolves(1);
		skipIntro(device.restart());
		assertEquals(20f, SaveData.bestScores[0].getValue(), 0);
	}
}
