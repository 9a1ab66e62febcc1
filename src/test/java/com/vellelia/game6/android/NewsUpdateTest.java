/*
 * Serves news and version files through Device.publisher and seeds the activity's preferences with
 * last-check times and the last news id, then launches and checks which dialog appears, what Yes
 * and No open and what gets stored. Where one check is due, the tests find the other thread
 * unstarted, in state NEW. settle waits for both threads and runs one frame so a posted dialog
 * appears; restarts keep the preferences, so each step builds on the last.
 */
package com.vellelia.game6.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vellelia.game6.GameApp;
import com.vellelia.game6.device.PublisherServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** The news check and the new-version check that AndroidLauncher starts. */
@RunWith(RobolectricTestRunner.class)
public class NewsUpdateTest
{
	/**
	 * 86,400,000 ms; check times are set a minute to either side of whole days, to sit just past
	 * or just short of a limit.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;
	static final String LINK = "market://details?id=com.publisher.other.game";
	static final LocalDate TODAY = LocalDate.now();

	/** The activity's getPreferences(0): named by its local class name, here the full one. */
	static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(AndroidLauncher.class.getName(), 0);
	}

	static String news(int game, int id, LocalDate date, int expire)
	{
		// The key=value lines of a news file: game and news id, date by day, month and year,
		// expire count and LINK as url.
		return "news.game.id=" + game + "\nnews.id=" + id + "\nnews.day=" + date.getDayOfMonth() + "\nnews.month=" + date.getMonthValue()
			+ "\nnews.year=" + date.getYear() + "\nnews.expire=" + expire + "\nnews.url=" + LINK + "\n";
	}

	static Thread thread(Device device, String name)
	{
		return (Thread) Device.get(AndroidLauncher.class, device.launcher, name);
	}

	/** Waits for the checks that onCreate started, then lets the main thread show what they post. */
	static Device settle(Device device) throws InterruptedException
	{
		// join returns at once for a thread never started, so both are waited on whichever check
		// ran; each wait is capped at 10 s.
		thread(device, "newsCheckThread").join(10000);
		thread(device, "updateCheckThread").join(10000);
		device.frame();
		return device;
	}

	static void press(Device device, int button)
	{
		((AlertDialog) device.dialog()).getButton(button).performClick();
		device.frame();
	}

	static String title(Device device)
	{
		// Null without a dialog, so titles can be compared directly.
		return device.dialog() == null ? null : String.valueOf(shadowOf((AlertDialog) device.dialog()).getTitle());
	}

	static void assertRecent(String key)
	{
		// The key must hold a time within a minute of now, so it was written by this launch's
		// check.
		assertTrue(key, Math.abs(System.currentTimeMillis() - prefs().getLong(key, 0)) < 60000);
	}

	@After
	public void serveNothing()
	{
		Device.publisher.clear();
	}

	@Test
	public void freshNewsAboutAnotherGameIsOfferedYesOpensItAndRemembersIt() throws Exception
	{
		Device.publisher.put(PublisherServer.NEWS, news(3, 7, TODAY.minusDays(3), 3));
		// Two days and a minute since the last check makes the news check due; news three days old
		// with a three-day expire still counts as fresh.
		prefs().edit().putLong("lastNewsTime", System.currentTimeMillis() - 2 * DAY - 60000).commit();
		Device device = settle(Device.launch());
		assertEquals(Thread.State.NEW, thread(device, "updateCheckThread").getState());
		assertEquals("New Game Released", title(device));

		// No leaves lastNewsID at 0, and the same news is offered again on the next start.
		press(device, DialogInterface.BUTTON_NEGATIVE);
		assertNull(device.dialog());
		assertEquals(0, prefs().getLong("lastNewsID", 0));

		device = settle(device.restart());
		assertEquals("New Game Released", title(device));
		press(device, DialogInterface.BUTTON_POSITIVE);
		Intent opened = device.started.get(device.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(LINK, opened.getDataString());
		// Yes opens LINK and stores the news id 7.
		assertEquals(7, prefs().getLong("lastNewsID", 0));

		device = settle(device.restart());
		assertNull(device.dialog());
		assertRecent("lastNewsTime");
	}

	@Test
	public void newsAboutThisGameExpiredOrSeenOpensNothingAndRecordsTheCheck() throws Exception
	{
		String[] files = { news(6, 8, TODAY, 3), news(3, 8, TODAY.minusDays(4), 3), news(3, 7, TODAY, 3) };
		Device device = null;
		for (String file : files)
		{
			Device.publisher.put(PublisherServer.NEWS, file);
			// Each file meets lastNewsID 7 and no lastNewsTime: this game's own id 6, a
			// four-day-old item with a three-day expire, and id 7 already seen; each is passed
			// over, yet the check time is written.
			prefs().edit().putLong("lastNewsID", 7).remove("lastNewsTime").commit();
			device = settle(device == null ? Device.launch() : device.restart());
			assertNull(file, device.dialog());
			assertRecent("lastNewsTime");
		}
		assertTrue(device.started.isEmpty());
	}

	@Test
	public void unreachableServerOrMalformedNewsOpensNothingAndIsCheckedAgain() throws Exception
	{
		String url = System.getProperty("publisher.news.url");
		Device device;
		try
		{
			// Port 1 on the loopback address refuses the connection; finally restores the property
			// so later launches reach the served files.
			System.setProperty("publisher.news.url", "http://127.0.0.1:1/latest-news.txt");
			device = settle(Device.launch());
			assertNull(device.dialog());
		}
		finally
		{
			System.setProperty("publisher.news.url", url);
		}
		// A news id that is not a number gets no dialog and no check time, so lastNewsTime stays 0
		// and the next start checks again.
		Device.publisher.put(PublisherServer.NEWS, news(3, 7, TODAY, 3).replace("news.id=7", "news.id=seven"));
		device = settle(device.restart());
		assertNull(device.dialog());
		assertEquals(0, prefs().getLong("lastNewsTime", 0));
		assertTrue(device.started.isEmpty());

		// Nothing was recorded, so the next start checks again.
		Device.publisher.put(PublisherServer.NEWS, news(3, 7, TODAY, 3));
		device = settle(device.restart());
		assertEquals("New Game Released", title(device));
	}

	@Test
	public void newerVersionIsOfferedAndYesOpensTheStoreTheSameVersionRecordsTheCheck() throws Exception
	{
		// The news check was one day ago, so only the version check, three days and a minute old,
		// runs.
		prefs().edit().putLong("lastNewsTime", System.currentTimeMillis() - DAY).putLong("lastUpdateTime", System.currentTimeMillis() - 3 * DAY - 60000).commit();
		Device.publisher.put(PublisherServer.VERSION, "version.code=2\n");
		Device device = settle(Device.launch());
		assertEquals(Thread.State.NEW, thread(device, "newsCheckThread").getState());
		assertEquals("New Version Available", title(device));
		press(device, DialogInterface.BUTTON_POSITIVE);
		Intent opened = device.started.get(device.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// Yes opens the store address for GameApp.platformId.
		assertEquals(GameApp.storeUrls[GameApp.platformId], opened.getDataString());

		// Code 1 brings no dialog but does store lastUpdateTime.
		Device.publisher.put(PublisherServer.VERSION, "version.code=1\n");
		device = settle(device.restart());
		assertNull(device.dialog());
		assertRecent("lastUpdateTime");
	}

	@Test
	public void noVersionCheckWithinThreeDays() throws Exception
	{
		// A minute short of three days keeps the version thread unstarted even with code 2 served.
		prefs().edit().putLong("lastNewsTime", System.currentTimeMillis() - DAY).putLong("lastUpdateTime", System.currentTimeMillis() - 3 * DAY + 60000).commit();
		Device.publisher.put(PublisherServer.VERSION, "version.code=2\n");
		Device device = settle(Device.launch());
		assertEquals(Thread.State.NEW, thread(device, "updateCheckThread").getState());
		assertNull(device.dialog());
	}
}
