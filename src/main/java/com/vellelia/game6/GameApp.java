/*
 * Runs the game's libGDX application loop as a static hub: the constructor stores two platform
 * bridges, create() sets up a 1200×1920 virtual portrait viewport, measures the screen and GPU and
 * starts the intro screen, and render() drives the current screen with a smoothed frame time.
 * Screens change through setScreen, which queues a successor that is drawn over the old one until
 * a countdown ends and is then swapped in. Drawing helpers narrow or widen sprites and hit
 * rectangles around their horizontal centers by designScale / aspectRatio, which cancels the
 * stretch of the 1200×1920 viewport on a screen of another shape. The remaining static methods
 * forward sharing, store links, analytics, ads, leaderboards, achievements and cloud saves to the
 * bridges, so the constructor must run before any of them.
 */
package com.vellelia.game6;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.WindowedMean;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;

public final class GameApp extends ApplicationAdapter {

    /**
     * Scratch vertices for drawRotatedQuad: four corners of five floats each (x, y, packed color,
     * u, v), the layout SpriteBatch.draw(texture, float[], offset, count) takes; every call
     * rewrites all twenty values.
     */
    static final float[] vertexBuffer = new float[20];
    /**
     * Set true by the constructor; while false, setBannerVisible does nothing, and sharing and
     * store links pick the fallback and alternate URL arrays.
     */
    public static boolean ready = false;
    public static OrthographicCamera orthoCamera;
    public static PerspectiveCamera perspCamera;
    public static SpriteBatch spriteBatch;
    public static Vector3 tmpVector;
    public static Random random;
    public static int screenMode = 1;
    public static int totalRamMb = 0;
    public static boolean weakGpu = false;
    /**
     * Indexes every per-platform array below; the constructor sets 0, and since the share, rate
     * and store arrays have two entries it must be 0 or 1 whenever those methods run.
     */
    public static int platformId = -1;
    public static volatile boolean bannerVisible = false;
    public static volatile boolean russianLocale = false;
    public static volatile int ticks = 0;
    public static volatile int gameState = 0;
    public static volatile String rank2Ways = "";
    public static volatile String rank3Ways = "";
    public static volatile String rank4Ways = "";
    public static volatile String shareTag = "";
    public static volatile int lastRequestId = -1;
    public static volatile int lastEventId = -1;
    public static volatile int lastAdId = -1;
    public static boolean debugEnabled = false;
    public static final String[] fallbackShareUrls = new String[] { "https://short.example/game", "http://appstore.com/donttouchtheredball" };
    public static final String[] shareUrls = new String[] { "https://short.example/game", "http://appstore.com/donttouchtheredball" };
    public static final String[] shareHashtagsLong = new String[] { "#androidgames", "#iosgames", "#windowsgame" };
    public static final String[] shareHashtagsShort = new String[] { "#android", "#ios", "#winpc" };
    public static final String[] rateUrls = new String[] { "market://search?q=\"Example Studio\"", "itms-apps://itunes.com/apps/exampledeveloper" };
    public static final String[] siteUrls = new String[] { "http://www.studio.example/?utm_source=inapp-android&utm_medium=main-screen&utm_campaign=dttrb", "http://www.studio.example/?utm_source=inapp-ios&utm_medium=main-screen&utm_campaign=dttrb", "http://www.studio.example/?utm_source=inapp-windows&utm_medium=main-screen&utm_campaign=dttrb" };
    public static final String[] storeUrlsAlt = new String[] { "market://details?id=com.examplestudio.dont.touch.the.red.ball", "itms-apps://itunes.com/apps/donttouchtheredball" };
    public static final String[] storeUrls = new String[] { "market://details?id=com.examplestudio.dont.touch.the.red.ball", "itms-apps://itunes.com/apps/donttouchtheredball" };
    public static int eventCount = 0;
    public static int selectedIndex = -1;
    public static boolean ignoreTouch = false;
    /**
     * Equals 1200 / 1920, the shape of the virtual viewport; each horizontal correction is this
     * divided by aspectRatio, so a screen of the same shape gets factor 1 and the plain draw
     * paths.
     */
    public static float designScale = 0.625F;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Short side over long side of the real screen, set in create(); for 1080×1920 it is 0.5625,
     * giving a correction factor of about 1.11.
     */
    public static float aspectRatio = 1.0F;
    /**
     * Virtual units per screen pixel, set in create(); on 1080×1920 scaleX is about 1.11 and
     * scaleY is 1.0.
     */
    public static float scaleX = 1.0F;
    public static float scaleY = 1.0F;
    /**
     * tryShowAd skips the ad call while this is 1 or 2.
     */
    public static volatile int stateFlag = 0;
    private static GameEffect currentScreen = null;
    /**
     * Seconds left in the current screen change, counted down by render() with the smoothed frame
     * time.
     */
    private static float transitionTime = 0.0F;
    private static GameEffect nextScreen = null;
    /**
     * Holds the last 20 clamped frame times; its mean is the step passed to screens, and it is
     * cleared whenever a screen becomes current.
     */
    private static WindowedMean frameTimeMean = new WindowedMean(20);
    /**
     * Zero means throttledPing has not been called yet.
     */
    private static long lastBeatNanos = 0L;
    /**
     * Both bridges are set only by the constructor and are used without null checks by the
     * forwarding methods.
     */
    private static PlatformBridge platform;
    private static NativeHooks nativeHooks;

    /**
     * Cameras are created here, but their viewports are set only in create(); platformId starts at
     * 0, which selects the first entry of each per-platform array.
     */
    public GameApp(PlatformBridge platformBridge, NativeHooks nativeHooksImpl) {
        platform = platformBridge;
        nativeHooks = nativeHooksImpl;
        ready = true;
        orthoCamera = new OrthographicCamera();
        perspCamera = new PerspectiveCamera();
        platformId = 0;
    }

    /**
     * The result lies in [min, max); with randomSign it is negated half the time, so (2, 4, true)
     * yields a value in (-4, -2] or [2, 4). Random is created in create(), so this and randomInt
     * need create() to have run.
     */
    public static float randomFloat(float min, float max, boolean randomSign) {
        float value = min + random.nextFloat() * (max - min);
        return randomSign ? (random.nextBoolean() ? 1.0F : -1.0F) * value : value;
    }

    /**
     * min is inclusive and max exclusive, so randomInt(2, 5) returns 2, 3 or 4; max must exceed
     * min, since Random.nextInt rejects a bound of zero or less.
     */
    public static int randomInt(int min, int max) {
        return random.nextInt(max - min) + min;
    }

    public static void loadSettingsAndAssets() {
        SaveData.resetSession();
        // Settings are loaded with null bytes here, whereas loadSettingsFromCloud passes the
        // downloaded bytes.
        SaveData.loadSettings(null);
        Assets.loadAssets();
        DialogTexts.initTexts();
    }

    public static void showLeaderboard(int pairIndex) {
        nativeHooks.showLeaderboard(pairIndex);
    }

    // Draws a rotated texture region, squeezed horizontally around its center by the design/aspect ratio.
    public static void drawRotatedQuad(Texture texture, float x, float y, float originX, float originY, float width, float height, float rotation, int srcX, int srcY, int srcWidth, int srcHeight) {
        // A ratio of exactly 1 falls through to SpriteBatch's own rotated draw; any other value
        // needs the four corners built by hand so that their x can be scaled. On a 1536×2048
        // screen the aspect is 0.75, so the ratio is about 0.833 and the quad is drawn at five
        // sixths of its width.
        float ratio = designScale / aspectRatio;
        if (ratio != 1.0F) {
            // (cx, cy) is the rotation pivot in world space, and the corner offsets below are
            // relative to it.
            float cx = x + originX;
            float cy = y + originY;
            float nOx = -originX;
            float nOy = -originY;
            float dx = width - originX;
            float dy = height - originY;

            float v1x;
            float v1y;
            float v2x;
            float v2y;
            float v3x;
            // Three corners are rotated: bottom-left (v1), top-left (v2) and top-right (v3x, with
            // dy reused for its y). The fourth, bottom-right, completes the parallelogram as v3 −
            // v2 + v1 and is stored back into dx and nOy, so after this block dx, dy and nOy hold
            // corner coordinates, not sizes.
            if (rotation != 0.0F) {
                float cos = MathUtils.cosDeg(rotation);
                float sin = MathUtils.sinDeg(rotation);
                v1x = cos * nOx - sin * nOy;
                v1y = sin * nOx + nOy * cos;
                v2x = cos * nOx - sin * dy;
                v2y = nOx * sin + cos * dy;
                v3x = cos * dx - sin * dy;
                dy = dx * sin + cos * dy;
                dx = v3x - v2x + v1x;
                nOy = dy - (v2y - v1y);
            } else {
                // Without rotation the offsets already are the corners: bottom-left (nOx, nOy),
                // top-left (nOx, dy), top-right (dx, dy) and bottom-right (dx, nOy).
                v1x = nOx;
                v3x = dx;
                v2y = dy;
                v1y = nOy;
                v2x = nOx;
            }

            float x1 = v1x + cx;
            float y1 = v1y + cy;
            float x2 = v2x + cx;
            float y2 = v2y + cy;
            float x3 = v3x + cx;
            float y3 = dy + cy;
            float x4 = dx + cx;
            float y4 = nOy + cy;

            // Texel coordinates become 0..1 UVs; image rows count down from the top, so the bottom
            // corners take v from srcY + srcHeight and the top corners take it from srcY.
            float invWidth = 1.0F / texture.getWidth();
            float invHeight = 1.0F / texture.getHeight();
            float u1 = srcX * invWidth;
            float vTop = (srcY + srcHeight) * invHeight;
            float u2 = invWidth * (srcX + srcWidth);
            float vBottom = invHeight * srcY;
            // Each corner's x is moved toward or away from the mean x of the four corners by the
            // ratio, while y stays the same, so the quad keeps its horizontal center and its
            // height. With avgX 100, a corner at 160 and a ratio of 0.8, that corner ends at 148.
            float avgX = (x1 + x2 + x3 + x4) * 0.25F;
            float adjX3 = avgX - (avgX - x3) * ratio;
            float adjX4 = avgX - (avgX - x4) * ratio;
            float packedColor = spriteBatch.getPackedColor();

            // The vertices go in the order bottom-left, top-left, top-right, bottom-right, the
            // same order SpriteBatch uses for its own quads.
            vertexBuffer[0] = avgX - (avgX - x1) * ratio;
            vertexBuffer[1] = y1;
            vertexBuffer[2] = packedColor;
            vertexBuffer[3] = u1;
            vertexBuffer[4] = vTop;
            vertexBuffer[5] = avgX - (avgX - x2) * ratio;
            vertexBuffer[6] = y2;
            vertexBuffer[7] = packedColor;
            vertexBuffer[8] = u1;
            vertexBuffer[9] = vBottom;
            vertexBuffer[10] = adjX3;
            vertexBuffer[11] = y3;
            vertexBuffer[12] = packedColor;
            vertexBuffer[13] = u2;
            vertexBuffer[14] = vBottom;
            vertexBuffer[15] = adjX4;
            vertexBuffer[16] = y4;
            vertexBuffer[17] = packedColor;
            vertexBuffer[18] = u2;
            vertexBuffer[19] = vTop;
            spriteBatch.draw(texture, vertexBuffer, 0, 20);
        } else {
            spriteBatch.draw(texture, x, y, originX, originY, width, height, 1.0F, 1.0F, rotation, srcX, srcY, srcWidth, srcHeight, false, false);
        }
    }

    public static void drawTexture(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight) {
        // This applies the same correction without rotation, narrowing or widening the rectangle
        // around its horizontal center. With x 100, width 200 and a ratio of 0.8, the result is x
        // 120 and width 160, with the center still at 200.
        float ratio = designScale / aspectRatio;
        if (ratio != 1.0F) {
            float halfWidth = 0.5F * width;
            spriteBatch.draw(texture, x + halfWidth - halfWidth * ratio, y, width * ratio, height, srcX, srcY, srcWidth, srcHeight, false, false);
        } else {
            spriteBatch.draw(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, false, false);
        }
    }

    public static void drawRegion(TextureRegion region, float x, float y, float width, float height) {
        // The region's texel rectangle is unpacked so that regions get the same correction as raw
        // textures.
        drawTexture(region.getTexture(), x, y, width, height, region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight());
    }

    /**
     * Applies drawTexture's horizontal correction to the rectangle in place, so a touch area built
     * with a sprite's x and width matches where that sprite is drawn.
     */
    public static void scaleRectX(Rectangle rectangle) {
        float ratio = designScale / aspectRatio;
        if (ratio != 1.0F) {
            float halfWidth = rectangle.width * 0.5F;
            rectangle.x = rectangle.x + halfWidth - halfWidth * ratio;
            rectangle.width = ratio * rectangle.width;
        }
    }

    /**
     * With no current screen the new one takes over at once; otherwise it is queued, and render()
     * draws it over the current screen for duration seconds before swapping.
     */
    public static void setScreen(GameEffect screen, float duration) {
        if (currentScreen != null) {
            transitionTime = duration;
            nextScreen = screen;
        } else {
            currentScreen = screen;
            frameTimeMean.clear();
        }
    }

    public static void logDebug(String message) {
        // Guards calls made before the libGDX backend has set Gdx.app.
        if (Gdx.app != null) {
            Gdx.app.log("Game#6", message);
        }
    }

    public static void trackEvent(String category, String action, String label, long value) {
        platform.trackEventWithValue(category, action, label, value);
    }

    public static void setBannerVisible(boolean visible) {
        // Before the constructor has run, the request is dropped; bannerVisible is not changed
        // here.
        if (ready) {
            platform.setBannerFlag(visible);
        }
    }

    public static void writeCloudBytes(byte[] bytes) {
        nativeHooks.writeCloudBytes(bytes);
    }

    /**
     * Any exception from onBackKey is swallowed, including one from a null current screen.
     */
    public static void onBackKey() {
        try {
            currentScreen.onBackKey();
        } catch (Exception ignored) {
        }
    }

    public static void unlockAchievement(int achievementIndex) {
        nativeHooks.unlockAchievement(achievementIndex);
    }

    public static void submitScore(int pairIndex, int score) {
        nativeHooks.submitScore(pairIndex, score);
    }

    /**
     * Only the width is scaled and x stays fixed, so the rectangle shrinks or grows from its left
     * edge instead of from its center.
     */
    public static void scaleRectWidth(Rectangle rectangle) {
        float ratio = designScale / aspectRatio;
        if (ratio != 1.0F) {
            rectangle.width = ratio * rectangle.width;
        }
    }

    // Adds as many hashtags as fit into a 140-character post.
    public static void shareGame(String text) {
        // baseLength is the text plus the URL plus 5. With a 60-character text and a 26-character
        // URL it is 91, and the 49 characters left exceed #androidgames (13), giving 105. The 35
        // left then take #games, giving 112, and 28 exceeds #android (8). Finally 28 − 9 = 19
        // exceeds 14, so the studio tag is added as well.
        int baseLength = text.length() + shareUrls[platformId].length() + 5;
        String hashtags = "";
        // Tags are tried in order: long platform tag, #games, short platform tag, studio tag. The
        // chain stops at the first one that does not fit, except that #games alone is tried when
        // the long platform tag does not fit.
        if (140 - baseLength > shareHashtagsLong[platformId].length()) {
            hashtags = shareHashtagsLong[platformId];
            int hashtagsLength = baseLength + (shareHashtagsLong[platformId].length() + 1);
            if (140 - hashtagsLength > 6) {
                hashtags = hashtags + " #games";
                hashtagsLength += 7;
                if (140 - hashtagsLength > shareHashtagsShort[platformId].length()) {
                    hashtags = hashtags + " " + shareHashtagsShort[platformId];
                    if (140 - hashtagsLength - (shareHashtagsShort[platformId].length() + 1) > 14) {
                        hashtags = hashtags + " #examplestudio";
                    }
                }
            }
        } else if (140 - baseLength > 6) {
            hashtags = hashtags + "#games";
        }
        // The dialog title depends on russianLocale; the URL comes from shareUrls once ready is
        // set, and from fallbackShareUrls otherwise.
        platform.shareText(
                !russianLocale ? "Select app to share the game" : "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0433\u0434\u0435 \u0440\u0430\u0441\u0441\u043a\u0430\u0437\u0430\u0442\u044c \u043e\u0431 \u0438\u0433\u0440\u0435",
                text,
                ready ? shareUrls[platformId] : fallbackShareUrls[platformId],
                hashtags
        );
    }

    public static void setPlusOneVisible(boolean visible) {
        platform.setPlusOneVisible(visible);
    }

    /**
     * Null or empty bytes mark the cloud save to be replaced, with state 3, just as
     * markSettingsDirty does. A successful load sets the state to 2. A failed load leaves both
     * values unchanged.
     */
    public static void loadSettingsFromCloud(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            SaveData.cloudSaveState = 3;
            SaveData.cloudWritePending = true;
            return;
        }
        try {
            SaveData.loadSettings(bytes);
            SaveData.cloudSaveState = 2;
        } catch (Exception ex) {
            Gdx.app.debug("EXAMPLE TAG5", "Game.LoadGame : exception in Settings.LoadFromCloudBytes");
            ex.printStackTrace();
        }
    }

    public static void tryShowAd() {
        if (stateFlag != 1 && stateFlag != 2) {
            nativeHooks.tryShowAdNative();
        }
    }

    public static void trackInt(int value) {
        platform.sendCommand(value);
    }

    public static void loadScores(int pairIndex) {
        platform.loadScores(pairIndex);
    }

    public static boolean isSignedIn() {
        return nativeHooks.isSignedIn();
    }

    public static void showAllLeaderboards() {
        nativeHooks.showAllLeaderboards();
    }

    public static void showAchievements() {
        nativeHooks.showAchievements();
    }

    public static void showOverlay() {
        platform.showNativeView(6);
    }

    public static void hideBannerIfShown() {
        if (bannerVisible) {
            setBannerVisible(false);
        }
    }

    public static void trackDislikePressed() {
        platform.sendCommand(110);
    }

    public static void trackLikePressed() {
        platform.sendCommand(111);
    }

    public static void openStore() {
        platform.sendCommand(101);
        // Platform 1 opens the rate URL directly, and any other platform opens native view 11
        // instead; both paths first send command 101, the same command openRateLink sends.
        if (platformId != 1) {
            platform.showNativeView(11);
        } else {
            Gdx.net.openURI(rateUrls[platformId]);
        }
    }

    public static void openRateLink() {
        platform.sendCommand(101);
        Gdx.net.openURI(rateUrls[platformId]);
    }

    public static void openStoreLink() {
        platform.sendCommand(105);
        // While ready is false, the link comes from storeUrlsAlt.
        Gdx.net.openURI(ready ? storeUrls[platformId] : storeUrlsAlt[platformId]);
    }

    public static void throttledPing() {
        // The first call only arms the timer by storing 1. After that, a flush happens when more
        // than 55 whole seconds separate now from the stored time, and the stored time then
        // becomes now. Because of integer division, 55.9 seconds still counts as 55.
        if (lastBeatNanos != 0L) {
            long now = System.nanoTime();
            if ((now - lastBeatNanos) / 1000000000L > 55L) {
                lastBeatNanos = now;
                platform.flushAnalytics();
            }
        } else {
            lastBeatNanos = 1L;
        }
    }

    public static void readCloudSave() {
        // State 1 is set before the bytes are requested; within this class, state 2 follows a
        // successful loadSettingsFromCloud and state 3 marks the save for rewriting.
        SaveData.cloudSaveState = 1;
        nativeHooks.readCloudBytes();
    }

    public static void markSettingsDirty() {
        SaveData.cloudSaveState = 3;
        SaveData.cloudWritePending = true;
    }

    public static float getScale() {
        return designScale / aspectRatio;
    }

    public static float getClampedScale() {
        // Unlike getScale, the result is capped at 1: 1.11 on a 1080×1920 screen becomes 1, while
        // 0.833 passes through unchanged, and a NaN ratio also yields 1.
        float scale = designScale / aspectRatio;
        return !(scale < 1.0F) ? 1.0F : scale;
    }

    // Reads the first line of /proc/meminfo (total memory) in megabytes.
    private static synchronized int readTotalRamMb() {
        try {
            // Take a first line of "MemTotal: 2048000 kB". Splitting on " kB" keeps "MemTotal:
            // 2048000", the last space-separated token is 2048000, and integer division by 1024
            // gives 2000 MB. Only an IOException is caught, and it returns 0.
            RandomAccessFile file = new RandomAccessFile("/proc/meminfo", "r");
            String line = file.readLine();
            file.close();
            String token = line.split(" kB")[0];
            String[] parts = token.split(" ");
            int value = Integer.parseInt(parts[parts.length - 1]);
            int ramMb = Math.round(value / 1024);
            return ramMb;
        } catch (IOException ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void create() {
        System.out.println("Game6::create begin");
        // The orthographic camera spans the 1200×1920 virtual portrait with its center at (600,
        // 960), so world point (0, 0) is the bottom-left corner.
        orthoCamera.viewportWidth = 1200.0F;
        orthoCamera.viewportHeight = 1920.0F;
        orthoCamera.position.set(600.0F, 960.0F, 0.0F);
        orthoCamera.update();
        // The perspective camera sits at the origin looking down +z with y up, using the same
        // virtual viewport size.
        perspCamera.fieldOfView = 55.0F;
        perspCamera.viewportWidth = 1200.0F;
        perspCamera.viewportHeight = 1920.0F;
        perspCamera.near = 0.1F;
        perspCamera.far = 2000.0F;
        perspCamera.position.set(0.0F, 0.0F, 0.0F);
        perspCamera.lookAt(0.0F, 0.0F, 1.0F);
        perspCamera.up.x = 0.0F;
        perspCamera.up.y = 1.0F;
        perspCamera.up.z = 0.0F;
        perspCamera.update();
        // The RAM read is skipped on platform 1, where totalRamMb stays 0.
        if (platformId != 1) {
            totalRamMb = readTotalRamMb();
            logDebug("readTotalRam() =" + totalRamMb);
        }
        try {
            logDebug("Screen width = " + Gdx.app.getGraphics().getWidth() + "  height = " + Gdx.app.getGraphics().getHeight());
            screenWidth = Gdx.app.getGraphics().getWidth();
            screenHeight = Gdx.app.getGraphics().getHeight();
            // A landscape size is swapped so that width is always the short side, which keeps
            // aspectRatio at or below 1 and ties scaleX to the 1200-unit axis.
            if (screenWidth > screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
            aspectRatio = (float) screenWidth / screenHeight;
            scaleX = 1200.0F / screenWidth;
            scaleY = 1920.0F / screenHeight;
            // A renderer or vendor string that contains one of the listed names, compared in upper
            // case, sets weakGpu; a null result from either query leaves it false.
            String renderer = Gdx.gl.glGetString(GL20.GL_RENDERER);
            String vendor = Gdx.gl.glGetString(GL20.GL_VENDOR);
            weakGpu = false;
            if (renderer != null && vendor != null) {
                if (renderer.toUpperCase().contains("GC1000") || vendor.toUpperCase().contains("VIVANTE")) {weakGpu = true;}
            }
        } catch (Exception ex) {
            // Any failure in these queries is only logged; fields assigned before the failure keep
            // their new values, and the rest keep their defaults.
            logDebug("GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS = FAILED");
        }
        // The batch used by every draw helper is created here, after the screen has been measured.
        spriteBatch = new SpriteBatch();
        tmpVector = new Vector3();
        random = new Random();

        // The intro screen is installed directly rather than through setScreen, so no transition
        // runs.
        currentScreen = new IntroScreen(this);

        System.out.println("Game6::create end");
    }

    @Override
    public final void dispose() {
        // The current screen and any queued screen both get dispose() before being
        // dropped.
        spriteBatch.dispose();
        if (currentScreen != null) {
            currentScreen.dispose();
        }
        if (nextScreen != null) {
            nextScreen.dispose();
        }
        currentScreen = null;
        nextScreen = null;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void render() {
        float deltaTime = Gdx.graphics.getDeltaTime();
        // Frame time is capped at 0.1 s and averaged over the last 20 frames, and screens receive
        // that mean instead of the raw delta; a 0.5 s stall enters the window as 0.1.
        float clampedDelta = !(deltaTime > 0.1F) ? deltaTime : 0.1F;
        frameTimeMean.addValue(clampedDelta);
        float mean = frameTimeMean.getMean();
        // currentScreen must be non-null here, which create() ensures.
        if (nextScreen == null) {
            currentScreen.update(mean);
            Gdx.gl.glClearColor(currentScreen.clearRed, currentScreen.clearGreen, currentScreen.clearBlue, currentScreen.clearAlpha);
            Gdx.gl.glClearDepthf(currentScreen.clearDepth);
            Gdx.gl.glClearStencil(currentScreen.clearStencil);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);
            currentScreen.draw(mean);
        } else if (transitionTime > 0.0F) {
            transitionTime -= mean;
            Gdx.gl.glClearColor(currentScreen.clearRed, currentScreen.clearGreen, currentScreen.clearBlue, currentScreen.clearAlpha);
            Gdx.gl.glClearDepthf(currentScreen.clearDepth);
            Gdx.gl.glClearStencil(currentScreen.clearStencil);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);
            currentScreen.draw(mean);
            nextScreen.update(mean);
            nextScreen.draw(mean);
        } else {
            // When time runs out, the old screen gets dispose() and the queued screen takes over.
            // The frame mean is cleared so the new screen starts fresh. A zero duration swaps on
            // the next frame without ever drawing the new screen during a transition.
            currentScreen.dispose();
            currentScreen = nextScreen;
            nextScreen = null;
            frameTimeMean.clear();
        }
    }

    @Override
    public final void resume() {
    }
}
