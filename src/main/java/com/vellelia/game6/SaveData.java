package com.vellelia.game6;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.nio.ByteBuffer;

/**
 * Settings and scores, kept in this device's preferences and, as bytes, in the cloud save. The
 * arrays are indexed by the number of ways minus 2.
 */
public final class SaveData {

	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean splitScreen = false;
	// a value changed since the last saveSettings
	public static boolean dirty = false;
	// the cloud save should get this device's values
	public static boolean cloudWritePending = false;
	/**
	 * The cloud save in this session: 0 not read yet, 1 being read (or the read failed), 2 read,
	 * 3 empty or to be replaced. Cloud writes wait for 2 or 3, so an unread save is never lost.
	 */
	public static int cloudSaveState = 0;
	// runs started in this session
	public static int runCount = 0;
	// 1 after Like; 0 before any answer and after DON'T Like
	public static int likeResult = 0;
	// new-record replays left before the like, then the rate prompt
	public static int likeInterval = 3;
	// RATE was chosen
	public static boolean likeRate = false;
	public static final MaskedFloat[] bestScores = { new MaskedFloat(), new MaskedFloat(), new MaskedFloat() };
	public static final MaskedFloat[] lastScores = { new MaskedFloat(), new MaskedFloat(), new MaskedFloat() };
	public static final int[] player2Wins = new int[3];
	public static final int[] player1Wins = new int[3];

	private static final int VERSION = 1, SIZE = 4 + 3 + 4 + 4 + 1 + 3 * 16;
	private static Preferences prefs;
	private static ByteBuffer buffer;
	private static boolean saving;

	public static void resetSession() {
		cloudSaveState = 0;
		runCount = 0;
		dirty = false;
		cloudWritePending = false;
	}

	/**
	 * Reads the values from the preferences (bytes null; a missing key keeps its value) or from
	 * the cloud save's bytes. Malformed bytes throw before anything changes.
	 */
	public static synchronized void loadSettings(byte[] bytes) {
		buffer = bytes == null ? null : ByteBuffer.wrap(bytes);
		if (buffer != null && (bytes.length != SIZE || buffer.getInt() != VERSION))
			throw new IllegalArgumentException("not a settings save");
		saving = false;
		transfer();
	}

	/**
	 * Stores the values, and hands them to the cloud save when a cloud write is pending or a value
	 * changed.
	 */
	public static synchronized void saveSettings() {
		buffer = ByteBuffer.allocate(SIZE).putInt(VERSION);
		saving = true;
		transfer();
		prefs.flush();
		if ((cloudWritePending || dirty) && cloudSaveState >= 2) {
			cloudWritePending = false;
			GameApp.writeCloudBytes(buffer.array());
		}
		dirty = false;
	}

	// Loads or saves every value, in the order of the cloud bytes.
	private static void transfer() {
		prefs = Gdx.app.getPreferences("game6.settings");
		soundEnabled = sync("sound", soundEnabled);
		musicEnabled = sync("music", musicEnabled);
		splitScreen = sync("split", splitScreen);
		likeResult = sync("likeResult", likeResult);
		likeInterval = sync("likeInterval", likeInterval);
		likeRate = sync("likeRate", likeRate);
		for (int i = 0; i < 3; i++) {
			bestScores[i].setValue(sync("best" + i, bestScores[i].getValue()));
			lastScores[i].setValue(sync("last" + i, lastScores[i].getValue()));
			player2Wins[i] = sync("streak" + i, player2Wins[i]);
			player1Wins[i] = sync("plays" + i, player1Wins[i]);
		}
	}

	private static boolean sync(String key, boolean value) {
		if (!saving) return buffer != null ? buffer.get() != 0 : prefs.getBoolean(key, value);
		prefs.putBoolean(key, value);
		buffer.put((byte) (value ? 1 : 0));
		return value;
	}

	private static int sync(String key, int value) {
		if (!saving) return buffer != null ? buffer.getInt() : prefs.getInteger(key, value);
		prefs.putInteger(key, value);
		buffer.putInt(value);
		return value;
	}

	private static float sync(String key, float value) {
		if (!saving) return buffer != null ? buffer.getFloat() : prefs.getFloat(key, value);
		prefs.putFloat(key, value);
		buffer.putFloat(value);
		return value;
	}
}
