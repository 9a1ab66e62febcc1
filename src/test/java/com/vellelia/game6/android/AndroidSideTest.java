/*
 * Each test launches, taps past the intro and drives screens by tapping fixed points of the 1200 x
 * 1920 layout, then checks what the activity did: the text of share choosers, which views are
 * visible on each screen, how the web view handles links, back and errors, which intents were
 * started, which analytics events were queued or sent, and what pause, resume and destroy change.
 * Screen state such as state2 is read by reflection through Device.get; started intents are read
 * from the end of device.started.
 */
package com.vellelia.game6.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.a_2;
import com.vellelia.game6.Assets;
import com.vellelia.game6.GameApp;
import com.vellelia.game6.MainMenuScreen;
import com.vellelia.game6.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The Android side of the game's calls: share, banner, +1 button, web view, store, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class AndroidSideTest
{
	/**
	 * The text between the distance and the tags in every share message; the number before it is
	 * whole metres.
	 */
	private static final String TAIL = "m in Don't Touch The Red Ball. Try to beat me. ;) https://short.example/game ";

	/** Launches, skips the intro and waits on the main menu. */
	private static Device menu()
	{
		Device device = Device.launch();
		device.tap(600, 960);
		// Half a second of frames lets the main menu take over after the tap.
		device.waitSeconds(0.5f);
		return device;
	}

	private static int state(Device device)
	{
		// Read by reflection, so the current screen must have a state2 field.
		return (Integer) Device.get(device.screen().getClass(), device.screen(), "state2");
	}

	/** From the main menu: 2 ways, PLAY (no best yet, one player). */
	private static void play(Device device)
	{
		// A zero 2-way best and one player keep earlier tests' saves out of the run.
		SaveData.bestScores[0].setValue(0);
		SaveData.splitScreen = false;
		device.tap(600, 1380);
		device.waitSeconds(0.5f);
		device.tap(600, 315);
		// The tap on PLAY starts the run at once: state2 is 2 without a frame in between.
		assertEquals(2, state(device));
	}

	/** Frames until the red ball ends the run and the results show. */
	private static void toResults(Device device)
	{
		// Up to 3600 frames for the run to end, then the results state 5 is required.
		for (int i = 0; i < 3600 && state(device) != 5; i++)
			device.frame();
		assertEquals(5, state(device));
	}

	private static Intent last(Device device)
	{
		// With no started intent this throws instead of returning null.
		return device.started.get(device.started.size() - 1);
	}

	private static String shared(Device device)
	{
		// Sharing goes through a chooser wrapping a SEND intent; the returned text is what the
		// wrapped intent carries.
		Intent chooser = last(device);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Select app to share the game", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static boolean shown(View view)
	{
		return view.getVisibility() == View.VISIBLE;
	}

	private static long events(List<Map<String, String>> hits, String label)
	{
		// Counts hits with this label in whichever list is passed, pending or dispatched.
		return hits.stream().filter(hit -> label.equals(hit.get("label"))).count();
	}

	@Test
	public void shareOnMainMenuAndResultsOpensAChooserWithTheBestLinkAndTags()
	{
		Device device = menu();
		SaveData.bestScores[0].setValue(42);
		SaveData.bestScores[1].setValue(123.7f);
		SaveData.bestScores[2].setValue(7);
		// With bests 42, 123.7 and 7, the main menu shares the largest, cut to 123.
		device.tap(600, 112);
		assertEquals("WOW! I reached 123" + TAIL + "#androidgames #games #android", shared(device));

		play(device);
		toResults(device);
		// play() reset the 2-way best to 0, so after the run bestScores[0] holds this run; the
		// results share names that mode's best, not the 123.7 kept for 3 ways.
		device.tap(600, 575);
		assertEquals("WOW! I reached " + (int) SaveData.bestScores[0].getValue() + TAIL + "#androidgames #games #android", shared(device));
	}

	@Test
	public void shareGameGivesALongerTextFewerTags()
	{
		Device device = menu();
		// Text plus link come to 28, 112, 124 and 137 characters, and each longer text keeps fewer
		// tags, down to none.
		String[][] cases = { { "x", " #androidgames #games #android #examplestudio" }, { "y".repeat(85), " #androidgames #games" },
				{ "z".repeat(97), " #games" }, { "w".repeat(110), "" } };
		for (String[] c : cases)
		{
			GameApp.shareGame(c[0]);
			// shareGame is called directly and its chooser is looked for after one frame.
			device.frame();
			assertEquals(c[0] + " https://short.example/game" + c[1], shared(device));
		}
	}

	@Test
	public void bannerShowsOnMainMenuAndResultsAndHidesDuringARun()
	{
		Device device = menu();
		assertTrue(shown(device.launcher.adView));
		play(device);
		assertFalse(shown(device.launcher.adView));
		toResults(device);
		assertTrue(shown(device.launcher.adView));

		// Once no ads is owned, the banner stays hidden where it would show.
		GameApp.bannerVisible = true;
		// EXIT from the results opens a new main menu, the first screen to show after the flag is
		// set.
		device.tap(600, 355);
		device.waitSeconds(0.5f);
		assertEquals(MainMenuScreen.class, device.screen().getClass());
		assertFalse(shown(device.launcher.adView));
	}

	@Test
	public void plusOneButtonShowsOnlyOnMainMenuAndGetsTheStoreAddressOnResume()
	{
		Device device = menu();
		View button = device.launcher.plusOneButton;
		assertTrue(shown(button));
		// Back on the main menu hides the button and a second back shows it again, so only the
		// bare main menu keeps it.
		device.back();
		assertFalse(shown(button));
		device.back();
		assertTrue(shown(button));
		play(device);
		assertFalse(shown(button));

		// a(null) runs first, so the address checked afterwards can only come from the pause and
		// resume.
		device.launcher.plusOneButton.a(null);
		device.controller.pause().resume();
		assertEquals("https://market.android.com/details?id=" + device.launcher.getPackageName(), device.launcher.plusOneButton.a);
	}

	@Test
	public void plusOpensThePublisherPageWhoseStoreLinksBackKeyAndErrorsAreHandled()
	{
		Device device = menu();
		WebView web = device.launcher.webView;
		// The button at (140, 880) opens the web view on the first site address.
		device.tap(140, 880);
		assertTrue(shown(web));
		assertEquals(GameApp.siteUrls[0], shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		String link = "market://details?id=com.examplestudio.game";
		// While an activity resolves it, a market link is taken over and opened as a VIEW intent.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		device.frame();
		assertEquals(Intent.ACTION_VIEW, last(device).getAction());
		assertEquals(Uri.parse(link), last(device).getData());
		// From here Robolectric starts only intents that some activity resolves, so the market
		// link fails and its https store page is loaded in the web view instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertEquals("https://play.google.com/store/apps/details?id=com.examplestudio.game", shadowOf(web).getLastLoadedUrl());
		// Other https links are not taken over and load in the web view.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://www.studio.example/games"));

		// A failed load hides the web view and shows a toast.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", GameApp.siteUrls[0]);
		device.frame();
		assertFalse(shown(web));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("could not be loaded"));

		device.tap(140, 880);
		assertTrue(shown(web));
		// While the page can go back, back steps the page back and the view stays; once it cannot,
		// back closes the view, and a further back leaves state3 at 2 after a frame.
		shadowOf(web).setCanGoBack(true);
		device.back();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(shown(web));
		shadowOf(web).setCanGoBack(false);
		device.back();
		assertFalse(shown(web));
		device.back();
		device.frame();
		assertEquals(2, Device.get(MainMenuScreen.class, device.screen(), "state3"));
	}

	@Test
	public void rateAndMoreGamesOpenTheStoreAndButtonEventsReachAnalytics()
	{
		Device device = menu();
		a_2 analytics = a_2.a(RuntimeEnvironment.getApplication());
		// Opening and closing the web view queues one button_101 event.
		device.tap(140, 880);
		device.back();
		assertEquals(1, events(analytics.pending, "button_101"));

		// A run from 50 m beats the best of 51 m: with the like given and no rating yet, REPLAY
		// opens the rate prompt.
		SaveData.likeResult = 1;
		SaveData.likeRate = false;
		SaveData.likeInterval = 0;
		SaveData.splitScreen = false;
		SaveData.bestScores[0].setValue(51);
		Device.setStatic(GameApp.class, "lastBeatNanos", System.nanoTime() - 60_000_000_000L);
		// The mode menu's reset comes over 55 s after the last ping: the pending hits are sent.
		device.tap(600, 1380);
		device.waitSeconds(0.5f);
		assertEquals(1, events(analytics.dispatched, "button_101"));
		device.tap(600, 315);
		device.tap(600, 1395);
		toResults(device);
		// REPLAY on the results moves to state 7 instead of a new run, and the button at (600,
		// 1195) there opens the first store address.
		device.tap(600, 795);
		assertEquals(7, state(device));
		device.tap(600, 1195);
		assertEquals(Intent.ACTION_VIEW, last(device).getAction());
		assertEquals(Uri.parse(GameApp.storeUrls[0]), last(device).getData());

		// Two backs and a tap at (600, 655) start a second intent to the same store address, and a
		// second button_105 event is queued.
		device.back();
		device.waitSeconds(0.5f);
		device.back();
		device.tap(600, 655);
		assertEquals(2, device.started.size());
		assertEquals(Uri.parse(GameApp.storeUrls[0]), last(device).getData());
		assertEquals(2, events(analytics.pending, "button_105"));
	}

	@Test
	public void lifecyclePausesResumesTheGameAndBannerAndDestroyReleasesThem()
	{
		Device device = menu();
		AdView banner = device.launcher.adView;
		Object screen = device.screen();
		device.controller.pause();
		// backgroundScroll is read while paused and again 0.1 s later: it must not move until
		// resume.
		float scroll = (Float) Device.get(MainMenuScreen.class, screen, "backgroundScroll");
		device.waitSeconds(0.1f);
		assertEquals(scroll, (Float) Device.get(MainMenuScreen.class, screen, "backgroundScroll"), 0);
		assertFalse(Assets.backgroundMusic.isPlaying());
		assertTrue(banner.paused);

		device.controller.resume();
		device.waitSeconds(0.1f);
		assertTrue((Float) Device.get(MainMenuScreen.class, screen, "backgroundScroll") > scroll);
		assertTrue(Assets.backgroundMusic.isPlaying());
		assertFalse(banner.paused);

		// Destroy must add exactly one unbound service connection to those already counted, and
		// clear adView and iabHelper.
		int unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size();
		device.controller.pause().stop().destroy();
		assertTrue(banner.destroyed);
		assertNull(device.launcher.adView);
		assertNull(device.launcher.iabHelper);
		assertEquals(unbound + 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
