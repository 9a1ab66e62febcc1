// Device stand-in: runs AndroidLauncher under Robolectric as a phone would (surface, GL thread's frames, touches, back key).
package com.vellelia.game6.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.vellelia.game6.Assets;
import com.vellelia.game6.GameApp;
import com.vellelia.game6.SaveData;
import com.vellelia.game6.device.BillingService;
import com.vellelia.game6.device.PublisherServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Device stand-in: runs AndroidLauncher as Android would, under Robolectric. It creates the
 * activity, gives the game a 1080 x 1920 surface, drives frames at 1/60 s as the GL thread does
 * (the main looper idled between frames), and takes taps in the game's 1200 x 1920 layout and
 * the back key. With echo set it prints each screen and what the Android side shows.
 */
public final class Device
{
	public static final int WIDTH = 1080, HEIGHT = 1920;
	private static final long FRAME = 16_666_667L;
	public static boolean echo = false;
	/** Frames keep to the wall clock, as on a phone; else they run as fast as they can. */
	public static boolean realTime = false;
	/** The store answers each buy screen at once; a test may hold the answer back (reset by launch). */
	public static boolean storeAnswers = true;
	/** The publisher's server on this machine, where the news and version checks look. */
	public static PublisherServer publisher;

	static
	{
		try
		{
			publisher = new PublisherServer().start().pointChecksHere();
		}
		catch (java.io.IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher launcher;
	/** Every activity that was started, in order. */
	public final List<Intent> started = new ArrayList<>();
	private final GL10 gl10 = (GL10) NullGL.create(GL10.class);
	private final Map<String, String> shown = new LinkedHashMap<>();
	private int toasts = ShadowToast.shownToastCount();
	private Object buyScreen;
	private long lastFrame = System.nanoTime();

	public static Device launch()
	{
		return launch(new Intent(Intent.ACTION_MAIN));
	}

	/** A fresh device: the stand-ins' services hold nothing, the store answers unpaid. */
	public static Device launch(Intent intent)
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> track());
		BillingService.register();
		storeAnswers = true;
		com.google.example.games.basegameutils.a.failSignIn(false);
		com.google.android.gms.games.c.Leaderboards.scores.clear();
		com.google.android.gms.games.c.Achievements.unlocked.clear();
		com.google.android.gms.games.c.Snapshots.saves.clear();
		com.google.android.gms.games.c.Snapshots.failResolves(0);
		com.google.android.gms.analytics.a_2 analytics = com.google.android.gms.analytics.a_2.a(RuntimeEnvironment.getApplication());
		analytics.pending.clear();
		analytics.dispatched.clear();
		newProcess();
		return new Device(intent);
	}

	/**
	 * A 1 s track. Robolectric's end of a looping track restarts it, which schedules its next end,
	 * and then schedules that end once more, so each loop would double the events queued; here the
	 * restart leaves that one scheduling to the player.
	 */
	private static ShadowMediaPlayer.MediaInfo track()
	{
		ShadowMediaPlayer.MediaInfo track = new ShadowMediaPlayer.MediaInfo(1000, 0);
		track.events.clear();
		track.scheduleEventAtOffset(track.duration, (player, shadow) -> {
			if (player.isLooping())
			{
				shadow.setCurrentPosition(0);
				shadow.doStart();
				shadow.getHandler().removeMessages(ShadowMediaPlayer.MEDIA_EVENT);
			}
			else
			{
				shadow.doStop();
				shadow.invokeCompletionListener();
			}
		});
		return track;
	}

	/** The game's settings in memory as when the app's process starts. */
	public static void newProcess()
	{
		GameApp.bannerVisible = false;
		SaveData.soundEnabled = SaveData.musicEnabled = true;
		SaveData.splitScreen = SaveData.likeRate = false;
		SaveData.likeResult = 0;
		SaveData.likeInterval = 3;
		for (int i = 0; i < 3; i++)
		{
			SaveData.bestScores[i].setValue(0);
			SaveData.lastScores[i].setValue(0);
			SaveData.player2Wins[i] = SaveData.player1Wins[i] = 0;
		}
	}

	/** Ends this activity and creates AndroidLauncher again on the same device. */
	public Device restart()
	{
		controller.pause().stop().destroy();
		return new Device(new Intent(Intent.ACTION_MAIN));
	}

	private Device(Intent intent)
	{
		setStatic(GameApp.class, "nextScreen", null);
		controller = Robolectric.buildActivity(AndroidLauncher.class, intent).create();
		launcher = controller.get();
		say("AndroidLauncher created");
		controller.start().resume().visible();
		AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20((GL20) NullGL.create(GL20.class));
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
		frame();
	}

	/** One frame of the GL thread, 1/60 s of the device's clock after the last one. */
	public void frame()
	{
		while (realTime && System.nanoTime() - lastFrame < FRAME)
			java.util.concurrent.locks.LockSupport.parkNanos(1_000_000L);
		lastFrame = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME));
		((AndroidGraphics) Gdx.graphics).onDrawFrame(gl10);
		shadowOf(Looper.getMainLooper()).idle();
		look();
	}

	public void waitSeconds(float seconds)
	{
		for (int i = Math.round(seconds * 60); i > 0; i--)
			frame();
	}

	/** A tap at (x, y) of the game's 1200 x 1920 layout, y from the bottom. */
	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	private void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * WIDTH / 1200f, (1920f - y) * HEIGHT / 1920f, 0);
		((AndroidGraphics) Gdx.graphics).getView().dispatchTouchEvent(event);
		event.recycle();
	}

	public void back()
	{
		launcher.onBackPressed();
		frame();
	}

	/** The game's current screen. */
	public Object screen()
	{
		return getStatic(GameApp.class, "currentScreen");
	}

	/** From now on, each text that the game draws with its main font is added to the list. */
	public static List<String> recordTexts()
	{
		List<String> texts = new ArrayList<>();
		BitmapFont font = Assets.itcFont;
		Assets.itcFont = new BitmapFont(font.getData(), font.getRegions(), false)
		{
			@Override
			public GlyphLayout draw(Batch batch, CharSequence text, float x, float y, float width, int align, boolean wrap)
			{
				texts.add(text.toString());
				return super.draw(batch, text, x, y, width, align, wrap);
			}
		};
		return texts;
	}

	public Dialog dialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Records what shows now and, with echo, prints what changed; the store answers a buy screen. */
	void look()
	{
		if (storeAnswers && shadowOf(launcher).getLastIntentSenderRequest() != buyScreen)
		{
			buyScreen = shadowOf(launcher).getLastIntentSenderRequest();
			say("store: buy screen shown");
			BillingService.finishPurchase(launcher);
		}
		Object screen = screen();
		String name = screen == null ? "none" : screen.getClass().getSimpleName();
		if (name.equals("GameScreen") || name.equals("MainMenuScreen"))
			name += " state " + get(screen.getClass(), screen, name.equals("GameScreen") ? "state2" : "state3");
		show("screen", name);
		show("music", Assets.backgroundMusic != null && Assets.backgroundMusic.isPlaying() ? "playing" : "stopped");
		show("banner", visible(launcher.adView));
		show("+1 button", visible(launcher.plusOneButton));
		show("web view", launcher.webView.getVisibility() == View.VISIBLE ? "shown " + shadowOf(launcher.webView).getLastLoadedUrl() : "hidden");
		Dialog dialog = dialog();
		String text = "none";
		if (dialog instanceof AlertDialog)
			text = dialog.getClass().getSimpleName() + " " + shadowOf((AlertDialog) dialog).getTitle() + " " + shadowOf((AlertDialog) dialog).getMessage();
		else if (dialog != null)
			text = dialog.getClass().getSimpleName();
		show("dialog", text);
		if (ShadowToast.shownToastCount() != toasts)
		{
			toasts = ShadowToast.shownToastCount();
			say("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
		{
			started.add(intent);
			say("activity started: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
		}
	}

	private static String visible(View view)
	{
		return view != null && view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
	}

	private void show(String what, String value)
	{
		if (!value.equals(shown.put(what, value)))
			say(what + ": " + value);
	}

	private static void say(String line)
	{
		if (echo)
			System.out.println(line);
	}

	public static Object getStatic(Class<?> type, String name)
	{
		return get(type, null, name);
	}

	public static void setStatic(Class<?> type, String name, Object value)
	{
		set(type, null, name, value);
	}

	public static Object get(Class<?> type, Object owner, String name)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void set(Class<?> type, Object owner, String name, Object value)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
