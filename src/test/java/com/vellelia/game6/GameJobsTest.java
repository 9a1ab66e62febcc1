package com.vellelia.game6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;

import com.vellelia.game6.android.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;
import java.util.Random;

/** From the start: the intro, the sound and music switches, a run and its results, the stars. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest
{
	// Centres of the buttons in the 1200 x 1920 layout
	private static final float PLAY = 315, MENU_SOUND = 1340, MENU_MUSIC = 1110, RUN_SOUND = 1810, RUN_MUSIC = 1620;
	private static final float[] WAYS = { 0, 0, 1380, 1070, 760 };
	private List<String> shown;
	private Device device;

	/** A new process: the settings as the game starts them, nothing loaded. */
	@Before
	public void freshProcess()
	{
		Device.newProcess();
		Assets.atlas = null;
		Assets.itcFont = null;
		Assets.backgroundMusic = null;
		Device.setStatic(DialogTexts.class, "texts", null);
	}

	/** Skips the intro by a tap; the texts that the game draws go to shown. */
	private void mainMenu()
	{
		device.tap(600, 960);
		for (int i = 0; i < 10 && !(device.screen() instanceof MainMenuScreen); i++)
			device.frame();
		assertTrue(device.screen() instanceof MainMenuScreen);
		// the main menu reads the cloud save, or finds it empty
		for (int i = 0; i < 10 && SaveData.cloudSaveState < 2; i++)
			device.frame();
		assertTrue(SaveData.cloudSaveState >= 2);
		GameApp.random = new Random(6);
		shown = Device.recordTexts();
	}

	private List<String> shownNow()
	{
		shown.clear();
		device.frame();
		return shown;
	}

	private int soundsPlayed()
	{
		SoundPool pool = (SoundPool) Device.get(Assets.tickSound.getClass(), Assets.tickSound, "soundPool");
		return ((List<?>) Device.get(ShadowSoundPool.class, shadowOf(pool), "playedSounds")).size();
	}

	private void restart()
	{
		freshProcess();
		device = device.restart();
		mainMenu();
	}

	/** The mode menu of this number of ways, then PLAY; red balls are moved far up, out of the way. */
	private GameScreen play(int ways)
	{
		device.tap(600, WAYS[ways]);
		// a new screen's first 20 frames have a mean delta of 0, so the short transition takes them
		for (int i = 0; i < 40 && !(device.screen() instanceof GameScreen); i++)
			device.frame();
		GameScreen game = (GameScreen) device.screen();
		assertEquals(ways, game.wayCount);
		assertEquals(0, game.state2);
		device.tap(600, PLAY);
		assertEquals(2, game.state2);
		for (Target red : game.redBalls)
			red.y += 20000;
		return game;
	}

	/** Drops red ball 0 onto the ball in its way. */
	private static void dropRed(GameScreen game)
	{
		PathWalker ball = game.runners.get(0);
		Target red = game.redBalls.get(0);
		red.lane = ball.pathIndex;
		red.y = ball.posY + ball.radius + red.radius + 20;
	}

	/** Waits until the ball stands in a way, taps at x and checks the way that the ball reaches. */
	private void steer(GameScreen game, float x, int way)
	{
		PathWalker ball = game.runners.get(0);
		for (int i = 0; i < 90 && ball.speed > 0; i++)
			device.frame();
		device.tap(x, 400);
		for (int i = 0; i < 90 && ball.speed > 0; i++)
			device.frame();
		assertEquals(way, ball.pathIndex);
		assertEquals(game.lanePositions[way], ball.posX, 0.01f);
	}

	@Test
	public void introReachesTheMainMenuByItselfOrAtOnceOnATapWithSettingsArtAndTexts()
	{
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game6.settings", 0);
		prefs.edit().putBoolean("sound", false).putFloat("best1", 42.5f).commit();
		device = Device.launch();
		device.waitSeconds(5);
		assertTrue(device.screen() instanceof IntroScreen);
		assertNull(Assets.atlas);
		int frames = 0;
		while (!(device.screen() instanceof MainMenuScreen) && frames++ < 360)
			device.frame();
		assertTrue("menu after " + (5 + frames / 60f) + " s", frames > 150 && frames < 260);
		assertFalse(SaveData.soundEnabled);
		assertEquals(42.5f, SaveData.bestScores[1].getValue(), 0);
		assertNotNull(Assets.whiteRoundedPatch);
		assertNotNull(Assets.atlas.findRegion("white-circle-1"));
		assertNotNull(Assets.itcFont);
		assertNotNull(Assets.electroExplTexture);
		// every text in English, then in Russian
		for (int id = 0; id < 42; id++)
		{
			GameApp.russianLocale = id >= 21;
			assertNotNull(DialogTexts.getText(id % 21));
		}
		GameApp.russianLocale = false;
		assertTrue(Assets.backgroundMusic.isPlaying());

		freshProcess();
		device = device.restart();
		device.waitSeconds(0.5f);
		assertNull(Assets.atlas);
		mainMenu();
		assertFalse(SaveData.soundEnabled);
		assertNotNull(Assets.atlas);
		assertTrue(Assets.backgroundMusic.isPlaying());
		assertTrue(shownNow().contains("Don't Touch\nThe Red Ball"));
	}

	@Test
	public void soundAndMusicSwitchesFlipOnTheMenuAndInARunAndAreKeptAfterARestart()
	{
		device = Device.launch();
		mainMenu();
		assertTrue(Assets.backgroundMusic.isPlaying());
		int sounds = soundsPlayed();
		device.tap(140, MENU_SOUND);
		assertFalse(SaveData.soundEnabled);
		assertEquals(sounds + 1, soundsPlayed());
		device.tap(140, MENU_MUSIC);
		assertFalse(SaveData.musicEnabled);
		assertFalse(Assets.backgroundMusic.isPlaying());
		assertEquals(sounds + 1, soundsPlayed());
		// YES, EXIT saves the settings
		device.back();
		device.tap(600, 875);
		device.frame();
		assertTrue(device.launcher.isFinishing());

		restart();
		assertEquals(2, SaveData.cloudSaveState);
		assertFalse(SaveData.soundEnabled);
		assertFalse(SaveData.musicEnabled);
		assertFalse(Assets.backgroundMusic.isPlaying());
		device.tap(140, MENU_MUSIC);
		assertTrue(Assets.backgroundMusic.isPlaying());
		device.back();
		device.tap(600, 875);

		restart();
		assertTrue(SaveData.musicEnabled);
		assertFalse(SaveData.soundEnabled);
		play(2);
		sounds = soundsPlayed();
		device.tap(110, RUN_MUSIC);
		assertFalse(SaveData.musicEnabled);
		assertFalse(Assets.backgroundMusic.isPlaying());
		device.tap(110, RUN_SOUND);
		assertTrue(SaveData.soundEnabled);
		assertEquals(sounds, soundsPlayed());
		// the back key pauses; BACK TO MENU opens a new main menu, which saves the settings
		device.back();
		device.tap(600, 915);
		assertTrue(soundsPlayed() > sounds);
		assertTrue(device.screen() instanceof MainMenuScreen);

		restart();
		assertTrue(SaveData.soundEnabled);
		assertFalse(SaveData.musicEnabled);
		assertFalse(Assets.backgroundMusic.isPlaying());
	}

	@Test
	public void runsOnTwoThreeAndFourWaysSteerEndOnARedBallAndKeepTheBest()
	{
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game6.settings", 0);
		prefs.edit().putFloat("best2", 40f).commit();
		device = Device.launch();
		mainMenu();
		float[] last = new float[5];
		for (int ways = 4; ways >= 2; ways--)
		{
			GameScreen game = play(ways);
			// the tap on PLAY steers too; the ball leaves the middle for way 1
			steer(game, 100, 0);
			steer(game, 1100, 1);
			device.waitSeconds(1.5f);
			dropRed(game);
			for (int i = 0; i < 30 && game.state2 == 2; i++)
				device.frame();
			assertEquals(4, game.state2);
			device.waitSeconds(1);
			assertEquals(5, game.state2);
			last[ways] = SaveData.lastScores[ways - 2].getValue();
			assertTrue(last[ways] >= 1);
			List<String> texts = shownNow();
			assertTrue(texts.contains("Your Last Result : " + (int) last[ways] + "m"));
			assertTrue(texts.contains("Your Best Result : " + (ways == 4 ? 40 : (int) last[ways]) + "m"));
			// EXIT to the main menu; the last run's record must be kept from the results screen
			if (ways > 2)
				device.tap(600, 355);
		}
		assertEquals(40f, SaveData.bestScores[2].getValue(), 0);

		restart();
		assertEquals(last[2], SaveData.bestScores[0].getValue(), 0);
		assertEquals(last[3], SaveData.bestScores[1].getValue(), 0);
		assertEquals(40f, SaveData.bestScores[2].getValue(), 0);
	}

	@Test
	public void fiveStarsMakeTheBallImmortalAndItDestroysTheNextRedBall()
	{
		device = Device.launch();
		mainMenu();
		GameScreen game = play(3);
		PathWalker ball = game.runners.get(0);
		for (int grabs = 1; grabs <= 5; grabs++)
		{
			assertFalse(ball.charged);
			Target star = null;
			for (int i = 0; i < 180 && star == null; i++)
			{
				for (Target t : game.flares.get(0))
					if (!t.hit && t.active)
						star = t;
				if (star == null)
					device.frame();
			}
			star.x = ball.posX;
			star.y = ball.posY;
			device.frame();
			assertTrue(star.hit);
		}
		assertTrue(ball.charged);
		assertEquals(0, ball.hitCount);
		assertTrue(shownNow().contains("IMMORTAL"));

		dropRed(game);
		Target red = game.redBalls.get(0);
		for (int i = 0; i < 30 && ball.charged; i++)
			device.frame();
		assertFalse(ball.charged);
		assertTrue(red.y > 1920);
		assertNotNull(game.endEffect);
		assertEquals(2, game.state2);
		assertEquals(1, game.runners.size());

		dropRed(game);
		device.waitSeconds(0.5f);
		assertEquals(4, game.state2);
	}
}
