/*
 * Drives a launched game through Device and checks what reaches the ad and analytics objects: the
 * interstitial and its reload, the banner across the activity lifecycle, screen views with
 * campaign links, run and button events, and how often queued hits are dispatched. Helpers tap
 * fixed points of the layout, pump frames until a named screen appears, and look up queued hits by
 * one field. Content served by Device.publisher is cleared after each test, so a news file served
 * in one test cannot reach the next launch.
 */
package com.vellelia.game6.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.a_2;
import com.vellelia.game6.GameApp;
import com.vellelia.game6.SaveData;
import com.vellelia.game6.device.PublisherServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest
{
	private static void until(Device device, BooleanSupplier done)
	{
		// Pumps frames until the condition holds, failing after 36,000 frames with the current
		// screen in the message, so a screen that never arrives ends the test instead of hanging
		// it.
		for (int i = 0; !done.getAsBoolean(); i++)
		{
			assertTrue("timed out on " + device.screen(), i < 60 * 600);
			device.frame();
		}
	}

	private static boolean on(Device device, String screen)
	{
		return device.screen().getClass().getSimpleName().equals(screen);
	}

	/** Skips the intro to the main menu. */
	private static Device menu(Device device)
	{
		device.tap(600, 960);
		until(device, () -> on(device, "MainMenuScreen"));
		return device;
	}

	/** The green button: the 2-way mode menu. */
	private static void modeMenu(Device device)
	{
		device.tap(600, 1380);
		until(device, () -> on(device, "GameScreen"));
	}

	private static List<Map<String, String>> hits(Device device)
	{
		// The pending list of the a_2 object for the launcher; each lookup below scans it afresh.
		return a_2.a((Context) device.launcher).pending;
	}

	private static Map<String, String> hit(Device device, String field, String value)
	{
		// Returns the first hit whose field equals the value; calling equals on the value means a
		// hit lacking the field is simply no match.
		for (Map<String, String> hit : hits(device))
			if (value.equals(hit.get(field)))
				return hit;
		// The failure lists every pending hit, which shows what was queued instead.
		throw new AssertionError("no hit " + field + "=" + value + " in " + hits(device));
	}

	@After
	public void serveNothing()
	{
		// Device.publisher is static, so whatever a test served is dropped here.
		Device.publisher.clear();
	}

	@Test
	public void interstitialShowsWhenTheIntroClosesAndTheNextLoadsAfterItCloses()
	{
		Device device = Device.launch();
		com.google.android.gms.ads.e ad = device.launcher.interstitialAd;
		assertTrue(ad.a());

		menu(device);
		// Passing from the intro to the main menu shows the interstitial exactly once.
		assertEquals(1, ad.shown);
		assertFalse(ad.a());

		// Closing the ad and running one frame makes the second request, the first having been
		// made at launch.
		ad.close();
		device.frame();
		assertEquals(2, ad.requests);
		assertTrue(ad.a());
	}

	@Test
	public void noInterstitialShowsWhileStateFlagIsOneOrTwo()
	{
		try
		{
			// Each flag value gets its own fresh launch; stateFlag is static, so finally puts it
			// back to 0 even when an assertion fails.
			for (int flag = 1; flag <= 2; flag++)
			{
				GameApp.stateFlag = flag;
				assertEquals(0, menu(Device.launch()).launcher.interstitialAd.shown);
			}
		}
		finally
		{
			GameApp.stateFlag = 0;
		}
	}

	@Test
	public void bannerLoadsAtStartAndFollowsTheActivityAsAnalyticsDoes()
	{
		Device device = Device.launch();
		AdView banner = device.launcher.adView;
		a_2 analytics = a_2.a((Context) device.launcher);
		assertTrue(banner.loaded);
		assertSame(device.launcher, analytics.activity);

		// Stopping the activity pauses the banner and clears the analytics activity; restart and
		// resume undo both.
		device.controller.pause().stop();
		assertTrue(banner.paused);
		assertNull(analytics.activity);
		device.controller.restart().resume();
		assertFalse(banner.paused);
		assertSame(device.launcher, analytics.activity);

		device.controller.pause().stop().destroy();
		assertTrue(banner.destroyed);
	}

	@Test
	public void screenViewIsSentAtStartWithTheCampaignOfTheOpeningLink()
	{
		// A plain launch sends a screen view without a campaign; a launch from a VIEW intent
		// copies the whole opening link, query included, into campaign.
		Map<String, String> view = hit(Device.launch(), "type", "screenview");
		assertEquals("Game6.Lite.MainActivity", view.get("screen"));
		assertFalse(view.containsKey("campaign"));

		String link = "https://play.example/store?utm_source=news&utm_campaign=game6";
		Device linked = Device.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		assertEquals(link, hit(linked, "type", "screenview").get("campaign"));
	}

	@Test
	public void finishedRunSendsItsResultAsTheEventValue()
	{
		Device device = menu(Device.launch());
		// One player and a zero best, so nothing saved by an earlier test shapes this run.
		SaveData.splitScreen = false;
		SaveData.bestScores[0].setValue(0);
		modeMenu(device);
		device.tap(600, 315);
		Object game = device.screen();
		// Nothing steers, so the run goes on until state2 reaches 5; the event is looked for only
		// after one more frame.
		until(device, () -> (Integer) Device.get(game.getClass(), game, "state2") == 5);
		device.frame();

		Map<String, String> event = hit(device, "label", "way_2");
		assertEquals("game_progress", event.get("category"));
		assertEquals("last_run", event.get("action"));
		// The value is the last 2-way result cut to a whole number: 37.8 m is sent as "37".
		assertEquals(String.valueOf((long) SaveData.lastScores[0].getValue()), event.get("value"));
	}

	@Test
	public void newsButtonSendsItsEvent() throws Exception
	{
		Device device = Device.launch();
		((Thread) Device.get(AndroidLauncher.class, device.launcher, "newsCheckThread")).join();
		Calendar today = Calendar.getInstance();
		// News for game 5, dated today and lasting 5 days, so it is current and not about this
		// game.
		Device.publisher.put(PublisherServer.NEWS, "news.game.id=5\nnews.id=7\nnews.expire=5\nnews.url=https://play.example/game5\n"
			+ "news.day=" + today.get(Calendar.DAY_OF_MONTH) + "\nnews.month=" + (today.get(Calendar.MONTH) + 1) + "\nnews.year=" + today.get(Calendar.YEAR) + "\n");
		device = device.restart();
		((Thread) Device.get(AndroidLauncher.class, device.launcher, "newsCheckThread")).join();
		device.frame();
		((AlertDialog) device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.frame();
		assertEquals("button_press", hit(device, "label", "game_news_button").get("action"));
	}

	@Test
	public void hitsAreDispatchedAtMostOnceAMinuteWhileTheGameRuns()
	{
		Device device = menu(Device.launch());
		a_2 analytics = a_2.a((Context) device.launcher);
		// Each mode menu opened runs one throttledPing.
		Device.setStatic(GameApp.class, "lastBeatNanos", 0L);
		// A zero stamp sends nothing either.
		modeMenu(device);
		assertTrue(analytics.dispatched.isEmpty());

		// 55.5 s since the last beat still sends nothing.
		Device.setStatic(GameApp.class, "lastBeatNanos", System.nanoTime() - 55_500_000_000L);
		device.back();
		until(device, () -> on(device, "MainMenuScreen"));
		modeMenu(device);
		assertTrue(analytics.dispatched.isEmpty());

		// 57 s does, so the cutoff lies between the two; the first hit sent is the screen view
		// queued at launch.
		Device.setStatic(GameApp.class, "lastBeatNanos", System.nanoTime() - 57_000_000_000L);
		device.back();
		until(device, () -> on(device, "MainMenuScreen"));
		modeMenu(device);
		assertEquals("screenview", analytics.dispatched.get(0).get("type"));
	}
}
