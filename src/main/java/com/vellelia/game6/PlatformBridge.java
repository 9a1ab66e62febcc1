/*
 * Declares the platform calls GameApp forwards: analytics, banner and plus-one flags, sharing,
 * numbered commands and native views, and score loading.
 */
package com.vellelia.game6;

public interface PlatformBridge {

    void trackEventWithValue(String category, String action, String label, long value);

    void setBannerFlag(Boolean visible);

    void shareText(String subject, String body, String url, String hashtags);

    void setPlusOneVisible(Boolean visible);

    void sendCommand(int commandId);

    void loadScores(int pairIndex);

    void flushAnalytics();

    void showNativeView(int viewId);
}
