package com.vellelia.game6;

/**
 * A second set of platform calls, held by GameApp, for sign-in, leaderboards, achievements, the cloud save and ads.
 */
public interface NativeHooks {

    void writeCloudBytes(byte[] bytes);

    void showLeaderboard(int pairIndex);

    void submitScore(int pairIndex, int score);

    void unlockAchievement(int achievementIndex);

    void tryShowAdNative();

    boolean isSignedIn();

    void showAllLeaderboards();

    void showAchievements();

    void readCloudBytes();
}
