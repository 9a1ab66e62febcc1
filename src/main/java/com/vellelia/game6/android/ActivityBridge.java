/*
 * Forwards each PlatformBridge call from the game to handler as a message. The what number (0 to
 * 7) picks the call, and obj carries its arguments: an array when there are several, a boxed value
 * or null otherwise. UiHandler switches on the same numbers and casts obj back, so the numbers and
 * argument layouts must change in both files together.
 */
package com.vellelia.game6.android;

import android.os.Handler;

import com.vellelia.game6.PlatformBridge;

/**
 * The game's calls come from the GL thread; each is handed to UiHandler as a message (what = call).
 */
final class ActivityBridge implements PlatformBridge
{
	static AndroidLauncher launcher;
	/**
	 * Must be set before the first bridge call, since send uses it directly.
	 */
	static Handler handler;
	
	/**
	 * obtainMessage and sendToTarget queue the message on the handler's looper and return at once,
	 * so the caller never waits for the UI work.
	 */
	private static void send(int what, Object obj)
	{
		handler.obtainMessage(what, obj).sendToTarget();
	}
	
	@Override
	public final void trackEventWithValue(String category, String action, String label, long value)
	{
		// value is boxed to a Long inside the array; UiHandler casts it back to Long.
		send(0, new Object[] { category, action, label, value });
	}
	
	@Override
	public final void setBannerFlag(Boolean visible)
	{
		send(1, visible);
	}
	
	@Override
	public final void shareText(String subject, String body, String url, String hashtags)
	{
		send(2, new String[] { subject, body, url, hashtags });
	}
	
	@Override
	public final void setPlusOneVisible(Boolean visible)
	{
		send(3, visible);
	}
	
	@Override
	public final void sendCommand(int commandId)
	{
		send(4, commandId);
	}
	
	@Override
	public final void loadScores(int pairIndex)
	{
		send(5, pairIndex);
	}
	
	@Override
	public final void flushAnalytics()
	{
		send(6, null);
	}
	
	@Override
	public final void showNativeView(int viewId)
	{
		send(7, viewId);
	}
}
