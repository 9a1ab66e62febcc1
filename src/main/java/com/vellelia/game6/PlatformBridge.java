package com.vellelia.game6;

/**
 * Calls from the game out to the platform layer. GameApp holds the single instance.
 */
public interface PlatformBridge {

    void trackEventWithValue(String category, String action, String label, long value);

    void setBannerFlag(Boolean visible);

    void shareText(String subject, String body, String url, String hashtags);

    void setMusicFlag(Boolean enabled);

    void sendCommand(int commandId);

    void sendNumber(int number);

    void flushAnalytics();

    void showNativeView(int viewId);
}
