package com.vellelia.game6;

/**
 * A second set of platform calls, held by GameApp, for ads, cloud bytes and lifecycle.
 */
public interface NativeHooks {

    void writeCloudBytes(byte[] bytes);

    void runNativeAction(int actionId);

    void runNativeActionPair(int actionId, int valueId);

    void runNativeValue(int value);

    void tryShowAdNative();

    boolean isAdReady();

    void onPauseNative();

    void onResumeNative();

    void markSessionEndNative();
}
