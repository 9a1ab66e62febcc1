package com.vellelia.game6;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Intro sequence runs through phases 0 to 4: setup, logo and title fade-in, force fully visible,
 * start, fade-out, then the main menu.
 */
public final class IntroScreen extends GameEffect {
    // Number of seconds to display initial content below
    // Content will automatically flow to Main menu after these durations
    // or can be skipped by user tapping the screen
    private float elapsedTime, logoAlpha, titleAlpha;
    private int phase;
    private boolean started, skipRequested;

    private Texture logoTexture;


    /**
     * IntroScreen
     */
    public IntroScreen(GameApp owner) {
        super(owner);

        this.logoTexture = null;

        this.clearRed = 0f;
        this.clearGreen = 0f;
        this.clearBlue = 0.06f;
        this.clearAlpha = 1f;

        this.elapsedTime = 0f;
        this.logoAlpha = 0f;
        this.titleAlpha = 0f;
        // On platform 1 the logo starts fully shown and the clock starts at 3 s, so only the title
        // fades in.
        if (GameApp.platformId != 1) {
            this.phase = 0;
        } else {
            this.phase = 1;
            this.logoAlpha = 1f;
            this.elapsedTime = 3.0f;
        }

        // Create intro texture
        Pixmap.Format format = Pixmap.Format.RGBA8888;

        // One texture holds both the logo (source rows 0 to 200) and the title (rows 200 to 264).
        this.logoTexture = new Texture(Gdx.files.internal("textures/_warlock-game-intro.png"), format, true);
        this.logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Init game properties
        this.started = false;
        this.skipRequested = false;
    }


    @Override
    public final void dispose() {
        // This releases the texture. Nulling it makes a second call harmless.
        Gdx.app.log("Game#6", "ScreenIntro.dispose");
        this.phase = 0;

        GameApp.tryShowAd();

        if (this.logoTexture != null) {
            this.logoTexture.dispose();
            this.logoTexture = null;
        }
    }


    //
    //  update -- Update intro screen state based on timer
    //
    @Override
    public final void update(float delta) {

        GameApp.tmpVector.x = 0f;
        GameApp.tmpVector.y = 0f;

        // Intro animation phases
        this.elapsedTime += delta;
        if (this.phase == 0) {
            this.phase = 1;
        } else if (this.phase == 1) {
            if (this.elapsedTime <= 3f) {
                if (this.logoAlpha < 1f) {
                    // Fades at 1/3 per second, so the logo reaches full alpha at the end of the 3
                    // s window. The title's 0.4 per second fills the 2.5 s window from 3.0 to 5.5.
                    this.logoAlpha += delta * 0.33333334f;
                }
                if (this.logoAlpha > 1f) {
                    this.logoAlpha = 1f;
                }
            } else if (this.elapsedTime > 3.0f && this.elapsedTime <= 5.5f) {
                if (this.titleAlpha < 1f) {
                    this.titleAlpha += delta * 0.4f;
                }
                if (this.titleAlpha > 1f) {
                    this.titleAlpha = 1f;
                }
            } else {
                this.phase = 2;
            }
        } else if (this.phase == 2) {
            // Skipping lands here so both images show at full alpha before the fade-out.
            this.logoAlpha = 1f;
            this.titleAlpha = 1f;
            this.phase = 3;
        } else if (this.phase == 3) {

            // The started flag makes loading settings and assets and starting music happen only once.
            if (!this.started) {

                this.owner.loadSettingsAndAssets();
                this.started = true;
                Assets.startMusic();
            }

            this.phase = 4;
            // The clock is reset so phase 4 can time its fade-out. At 0.4 per second the alphas
            // reach 0 after 2.5 s, and the menu opens at 3 s.
            this.elapsedTime = 0f;
        } else if (this.phase == 4) {
            if (this.elapsedTime < 3.0f) {
                this.logoAlpha -= delta * 0.4f;
                this.titleAlpha -= delta * 0.4f;
                if (this.logoAlpha < 0f)
                    this.logoAlpha = 0f;
                if (this.titleAlpha < 0f)
                    this.titleAlpha = 0f;
            } else {
                this.logoAlpha = 0f;
                this.elapsedTime = 0f;
                this.owner.setScreen(new MainMenuScreen(this.owner), 0f);
            }
        }

        // -> User input
        if (Gdx.input.justTouched() || this.skipRequested) {
            // The tap is latched, so on later frames it keeps pushing the sequence to phase 3,
            // then straight to the menu once started.
            this.skipRequested = true;

            // User can skip thru animation
            if (!this.started) {
                // Phase 3 is left alone so it can go on to start.
                if (this.phase != 3) {
                    this.phase = 2;
                }

                // Game has started, user can skip this screen
            } else {
                this.owner.setScreen(new MainMenuScreen(this.owner), 0f);
            }
        }
    }


    @Override
    public final void onBackKey() {

    }

    //
    //  render
    //
    @Override
    public final void draw(float delta) {

        // Clear screen
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Set the projections matices to the combined matrices
        GameApp.orthoCamera.update();
        GameApp.spriteBatch.setProjectionMatrix(GameApp.orthoCamera.combined);

        /*
            Render textures and text
         */
        GameApp.spriteBatch.begin();// Start sprite renderer

        GameApp.spriteBatch.enableBlending();

        // Phase 0 lasts a single frame and shows only the cleared screen.
        if (this.phase > 0 && this.phase < 5) {
            GameApp.spriteBatch.setColor(1f, 1f, 1f, this.logoAlpha);
            // A 632-wide image at x 284 is centred on x 600, half of the 1200-wide view.
            GameApp.drawTexture(this.logoTexture, 284f, 960f, 632f, 248f, 0, 0, 512, 200);

            GameApp.spriteBatch.setColor(1f, 1f, 1f, this.titleAlpha);
            GameApp.drawTexture(this.logoTexture, 284f, 860f, 632f, 76f, 0, 200, 512, 64);
        }

        GameApp.spriteBatch.end();// End sprite renderer

    }
}
