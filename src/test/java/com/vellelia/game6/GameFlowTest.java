package com.vellelia.game6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.Mesh;
import com.vellelia.game6.android.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Random;

/** From the start: start level, split screen, pause and back, the like and rate prompts. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest
{
	// Centres of the buttons in the 1200 x 1920 layout
	private static final int PLAY = 315, SPLIT = 595, RESUME = 1195, BACK = 915, REPLAY = 795, EXIT = 355;
	private List<String> shown;
	private Device device;

	/** A new install, the intro skipped by a tap, the main menu; the texts that the game draws go to shown. */
	private void mainMenu()
	{
		device = Device.launch();
		device.tap(600, 960);
		for (int i = 0; i < 60 && !(device.screen() instanceof MainMenuScreen); i++)
			device.frame();
		device.waitSeconds(0.4f); // the frame time's mean fills
		GameApp.random = new Random(6);
		shown = Device.recordTexts();
	}

	private boolean shows(String text)
	{
		shown.clear();
		device.frame();
		return shown.contains(text);
	}

	private void expectMainMenu()
	{
		device.frame();
		assertTrue(device.screen() instanceof MainMenuScreen);
	}

	/** The green button: the mode menu of 2 ways. */
	private GameScreen modeMenu()
	{
		device.tap(600, 1380);
		for (int i = 0; i < 60 && !(device.screen() instanceof GameScreen); i++)
			device.frame();
		device.waitSeconds(0.4f);
		GameScreen screen = (GameScreen) device.screen();
		assertEquals(0, screen.state2);
		return screen;
	}

	/** After 1.5 s of running, a red ball is put on this runner's way and reaches it; then the burst plays. */
	private void out(GameScreen screen, int runner)
	{
		device.waitSeconds(1.5f);
		PathWalker walker = screen.runners.get(runner);
		Target star = screen.redBalls.get(0);
		star.lane = walker.pathIndex;
		star.y = walker.posY;
		device.waitSeconds(1);
		assertEquals(5, screen.state2);
	}

	@Test
	public void aBestOf50mOpensStartFromAndAChosenLevelAddsItsMetres()
	{
		mainMenu();
		SaveData.bestScores[0].setValue(120);
		GameScreen screen = modeMenu();
		device.tap(600, PLAY);
		assertEquals(1, screen.state2);
		assertTrue(shows("START FROM"));
		device.back();
		assertEquals(0, screen.state2);
		device.tap(600, PLAY);
		device.tap(600, 995); // 150m: locked by a best of 120 m
		assertEquals(1, screen.state2);
		device.tap(600, 1195); // 100m
		assertEquals(2, screen.state2);
		assertEquals(1.08f, screen.currentSpeed, 1e-5f);
		out(screen, 0);
		float last = SaveData.lastScores[0].getValue();
		assertTrue(last + "", last > 100.3f && last < 101);
		assertTrue(shows("Your Last Result : 100m"));
		assertTrue(shown.contains("Your Best Result : 120m"));
	}

	@Test
	public void splitScreenPlayersSteerFromTheirHalvesAndTheFirstOutLoses()
	{
		mainMenu();
		SaveData.bestScores[0].setValue(60); // would open START FROM in single screen
		GameScreen screen = modeMenu();
		device.tap(600, SPLIT);
		assertTrue(SaveData.splitScreen);
		device.tap(600, PLAY); // no START FROM in split screen
		assertEquals(2, screen.state2);
		assertEquals(2, screen.runners.size());
		// PLAY was pressed in the bottom half, right of player 1's ball; player 2 starts on way 1
		device.waitSeconds(1);
		assertEquals(1, screen.runners.get(0).pathIndex);
		assertEquals(1, screen.runners.get(1).pathIndex);
		device.tap(1100, 1500); // the top half is turned: right of player 2's ball is its left
		device.waitSeconds(1.5f);
		assertEquals(1, screen.runners.get(0).pathIndex);
		assertEquals(0, screen.runners.get(1).pathIndex);
		// the red balls' fire is drawn turned in the top half, the last pass of a frame
		assertTrue(screen.idleEffect.sprite.isFlipY());
		out(screen, 0);
		assertEquals(1, SaveData.player2Wins[0]);
		assertTrue(shows("Player #1 : LOST (0)"));
		assertTrue(shown.contains("Player #2 : WON (1)"));

		device.tap(600, REPLAY);
		device.tap(600, PLAY);
		device.tap(1100, 1500);
		out(screen, 1);
		assertEquals(1, SaveData.player1Wins[0]);
		assertTrue(shows("Player #1 : WON (1)"));
		assertTrue(shown.contains("Player #2 : LOST (1)"));
	}

	@Test
	public void thePauseButtonAndTheBackKeyPauseAndResumeARun()
	{
		mainMenu();
		GameScreen screen = modeMenu();
		device.tap(600, PLAY);
		device.back();
		assertEquals(3, screen.state2);
		float runTime = screen.runTime;
		device.waitSeconds(0.5f);
		assertEquals(runTime, screen.runTime, 0);
		assertTrue(shows("PAUSED"));
		device.back();
		assertEquals(2, screen.state2);
		// in single screen the sound button lies over the pause button and takes the tap
		device.tap(118, 1810);
		assertEquals(2, screen.state2);
		assertFalse(SaveData.soundEnabled);
		device.back();
		device.tap(600, BACK);
		expectMainMenu();

		screen = modeMenu();
		device.tap(600, SPLIT); // the sound button moves to the middle
		device.tap(600, PLAY);
		device.tap(118, 1810);
		assertEquals(3, screen.state2);
		device.tap(600, RESUME);
		assertEquals(2, screen.state2);
	}

	@Test
	public void theBackKeyReplayAndExitLeaveTheModeMenuAndTheResults()
	{
		mainMenu();
		String meshes = Mesh.getManagedStatus();
		modeMenu();
		device.back();
		expectMainMenu();
		// the mode menu's point sprite batch is released with it
		assertEquals(meshes, Mesh.getManagedStatus());
		GameScreen screen = modeMenu();
		device.tap(600, PLAY);
		out(screen, 0);
		// the results screen plays the looping music again after 3 s, and for as long as it stays
		assertFalse(Assets.backgroundMusic.isPlaying());
		device.waitSeconds(3);
		assertTrue(Assets.backgroundMusic.isPlaying());
		device.waitSeconds(27);
		assertTrue(Assets.backgroundMusic.isPlaying());
		device.tap(600, REPLAY);
		assertSame(screen, device.screen());
		assertEquals(0, screen.state2);
		device.tap(600, PLAY);
		out(screen, 0);
		device.back();
		expectMainMenu();
		screen = modeMenu();
		device.tap(600, PLAY);
		out(screen, 0);
		device.tap(600, EXIT);
		expectMainMenu();
	}

	@Test
	public void theMainMenuBackKeyAsksBeforeExitAndInfoOpensItsPage()
	{
		mainMenu();
		device.back();
		assertTrue(shows("Exit the game?"));
		device.tap(600, 1095); // NO, BACK
		assertTrue(shows("Don't Touch\nThe Red Ball"));
		device.tap(1060, 110 + GameApp.gameState * GameApp.scaleY); // INFO
		assertTrue(shows("INFO"));
		device.tap(600, 655); // BACK
		assertTrue(shows("Don't Touch\nThe Red Ball"));
		device.tap(140, 1340); // the sound switch, not yet saved
		SharedPreferences prefs = device.launcher.getSharedPreferences("game6.settings", 0);
		assertTrue(prefs.getBoolean("sound", false));
		device.back();
		device.tap(600, 875); // YES, EXIT
		assertFalse(prefs.getBoolean("sound", true));
		assertTrue(device.launcher.isFinishing());
	}

	/** A run from PLAY (from 50m when the best opens START FROM), ended as a new record, then REPLAY. */
	private void recordReplay(GameScreen screen, float best)
	{
		SaveData.bestScores[0].setValue(best);
		device.tap(600, PLAY);
		if (screen.state2 == 1)
			device.tap(600, 1395);
		out(screen, 0);
		assertTrue(screen.newRecord);
		device.tap(600, REPLAY);
	}

	@Test
	public void newRecordsAbove10mCountDownToTheLikeThenTheRatePrompt()
	{
		mainMenu();
		SaveData.likeInterval = 1;
		GameScreen screen = modeMenu();
		recordReplay(screen, 0); // a record under 10 m does not count
		assertEquals(1, SaveData.likeInterval);
		recordReplay(screen, 50.01f);
		assertEquals(0, SaveData.likeInterval);
		assertEquals(0, screen.state2);
		recordReplay(screen, 50.01f);
		assertEquals(6, screen.state2);
		assertTrue(shows("Do You like this game?"));
		assertEquals(3, SaveData.likeInterval);
		device.tap(600, BACK); // DON'T Like
		assertEquals(0, screen.state2);
		assertEquals(0, SaveData.likeResult);

		SaveData.likeInterval = 0;
		recordReplay(screen, 50.01f);
		device.tap(600, RESUME); // Like
		assertEquals(0, screen.state2);
		assertEquals(1, SaveData.likeResult);

		SaveData.likeInterval = 0;
		recordReplay(screen, 50.01f);
		assertEquals(7, screen.state2);
		assertTrue(shows("RATE"));
		assertEquals(5, SaveData.likeInterval);
		device.tap(600, BACK); // Maybe Later
		assertEquals(0, screen.state2);
		assertFalse(SaveData.likeRate);

		SaveData.likeInterval = 0;
		recordReplay(screen, 50.01f);
		device.tap(600, RESUME); // RATE
		assertEquals(0, screen.state2);
		assertTrue(SaveData.likeRate);
		assertEquals(GameApp.storeUrls[0], device.started.get(device.started.size() - 1).getDataString());

		SaveData.likeInterval = 0;
		recordReplay(screen, 50.01f); // rated: no more prompts
		assertEquals(0, screen.state2);
		SharedPreferences prefs = device.launcher.getSharedPreferences("game6.settings", 0);
		assertEquals(1, prefs.getInt("likeResult", 0));
		assertTrue(prefs.getBoolean("likeRate", false));
	}
}
