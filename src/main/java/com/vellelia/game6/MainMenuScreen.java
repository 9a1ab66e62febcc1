/*
 * Runs the game's main menu as a small state machine over three pages: the main page of buttons,
 * an info page and an exit confirmation dialog. The constructor lays out every hit rectangle in
 * 1200 by 1920 world units and passes them through GameApp's scaling. Each frame, update advances
 * background scrolling, fades and music, moves the share and info buttons, then handles one touch
 * or back press by mutating state3, SaveData flags or GameApp. The next call to draw reads the
 * same state3, fade values and rectangles to render the matching page. A back press arrives
 * through onBackKey as a flag that update consumes.
 */
package com.vellelia.game6;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Rectangle;

public final class MainMenuScreen extends GameEffect {
	
	/**
	 * State codes held in state3; the touch and back handlers only ever assign STATE_MAIN,
	 * STATE_INFO and STATE_EXIT.
	 */
	private static int STATE_MAIN = 0;
	private static int STATE_INFO = 1;
	private static int STATE_EXIT = 2;
	private static int STATE_PLAY_3 = 3;
	private static int STATE_PLAY_4 = 4;
	
	/**
	 * Page copied into state3 on the frame fadeOut falls back to 0 in update.
	 */
	private int pendingState;
	
	private int lastValue;
	/**
	 * The page that both update and draw branch on; it starts on the main page.
	 */
	private int state3 = STATE_MAIN;
	
	/**
	 * Set by the exit dialog; the next update saves settings and exits, and draw renders nothing
	 * while it is set.
	 */
	private boolean exiting = false;
	
	/**
	 * Alpha multiplier for the title, labels and button art; it starts at 1, and update raises it
	 * by 512 times delta only while it is below 1.
	 */
	private float fadeIn;
	/**
	 * Second fade value, driven up or down in update depending on transitionReady.
	 */
	private float fadeOut;
	
	private boolean transitionReady;
	/**
	 * Hit and draw rectangles in world units, laid out in the constructor and then passed through
	 * GameApp scaling.
	 */
	private Rectangle greenButton;
	private Rectangle yellowButton;
	private Rectangle redButton;
	private Rectangle soundButton;
	private Rectangle musicButton;
	private Rectangle plusButton;
	private Rectangle rightTopButton;
	private Rectangle rightMiddleButton;
	/**
	 * infoSlot and shareSlot hold rest positions; infoButton and shareButton are copies whose y
	 * update recomputes from the slot every frame.
	 */
	private Rectangle infoSlot;
	private Rectangle exitButton;
	private Rectangle noAdsButton;
	private Rectangle shareSlot;
	private Rectangle shareButton;
	private Rectangle infoButton;
	private Rectangle noButton;
	private Rectangle yesButton;
	private Rectangle moreGamesButton;
	private Rectangle fourthButton;
	
	/**
	 * Index into Assets.bgSetTextures for the translucent overlay layer.
	 */
	private int backgroundIndex;
	private float backgroundScroll;
	private float overlayScroll;
	
	/**
	 * Builds the fixed layout, applies scaling, saves settings and shows the banner; nothing here
	 * depends on update having run.
	 */
	public MainMenuScreen (GameApp app) {
		super(app);
		
		// Clear colour is black with a slight blue tint, fully opaque.
		this.clearRed = 0;
		this.clearGreen = 0.0f;
		this.clearBlue = 0.06f;
		this.clearAlpha = 1.0f;
		this.fadeIn = 1.0f;
		this.fadeOut = 0.0f;
		this.transitionReady = false;
		
		// Three 300-unit play circles in the middle column, 10 units apart: their tops sit at
		// 1530, 1220 and 910.
		this.greenButton = new Rectangle(450.0f, 1230.0f, 300.0f, 300.0f);
		this.yellowButton = new Rectangle(450.0f, 920.0f, 300.0f, 300.0f);
		this.redButton = new Rectangle(450.0f, 610.0f, 300.0f, 300.0f);
		
		// Left column of 180-unit buttons with 50-unit gaps: sound y = 1230 + 20 = 1250, music
		// 1250 - 180 - 50 = 1020, plus 1020 - 230 = 790.
		this.soundButton = new Rectangle(50.0f, this.greenButton.y + 20.0f, 180.0f, 180.0f);
		this.musicButton = new Rectangle(50.0f, this.soundButton.y - this.soundButton.height - 50.0f, 180.0f, 180.0f);
		this.plusButton = new Rectangle(50.0f, this.musicButton.y - this.musicButton.height - 50.0f, 180.0f, 180.0f);
		
		// Right column mirrors the left one: x = 1200 - 180 - 50 = 970, reusing the sound and
		// music rows.
		this.rightTopButton = new Rectangle((1200.0f - this.soundButton.width - 50.0f), this.soundButton.y, 180.0f, 180.0f);
		this.rightMiddleButton = new Rectangle(1200.0f - this.musicButton.width - 50.0f, this.musicButton.y, 180.0f, 180.0f);
		
		this.infoSlot = new Rectangle(1200.0f - soundButton.width - 50.0f, 20.0f, 180.0f, 180.0f);
		
		// On platform 1 noAds is parked at -180,-180 with size 1 and share goes to the bottom-left
		// corner. Elsewhere noAds sits at 970,790 and share is centred at 600 - 90 = 510.
		// exitButton is parked off-screen in both branches.
		if (GameApp.platformId == 1) {
			this.exitButton = new Rectangle(-180.0f, -180.0f, 1.0f, 1.0f);
			this.noAdsButton = new Rectangle(-180.0f, -180.0f, 1.0f, 1.0f);
			this.shareSlot = new Rectangle(50.0f, 20.0f, 180.0f, 180.0f);
		} else {
			this.exitButton = new Rectangle(-180.0f, -180.0f, 1.0f, 1.0f);
			this.noAdsButton = new Rectangle((1200.0f - this.plusButton.width - 50.0f), this.plusButton.y, 180.0f, 180.0f);
			this.shareSlot = new Rectangle(600.0f - plusButton.width * 0.5f, 20.0f, 180.0f, 180.0f);
		}
		
		// Copies of the slots, so update can move the buttons while the slots keep their base y.
		this.shareButton = new Rectangle(this.shareSlot);
		this.infoButton = new Rectangle(this.infoSlot);
		
		// Dialog rows are 800 by 150, each 220 below the last: no at y 1020, yes at 800, more
		// games at 580, fourth at 360.
		this.noButton = new Rectangle(200.0f, 1020.0f, 800.0f, 150.0f);
		this.yesButton = new Rectangle(this.noButton.x, this.noButton.y - 220.0f, this.noButton.width, this.noButton.height);
		this.moreGamesButton = new Rectangle(this.yesButton.x, this.yesButton.y - 220.0f, this.yesButton.width, this.yesButton.height);
		this.fourthButton = new Rectangle(this.moreGamesButton.x, this.moreGamesButton.y - 220.0f, this.moreGamesButton.width, this.moreGamesButton.height);
		
		this.backgroundIndex = 1;
		this.backgroundScroll = 0.0f;
		this.overlayScroll = 0.0f;
	
		// scale horizontally
		GameApp.scaleRectX(greenButton);
		GameApp.scaleRectX(yellowButton);
		GameApp.scaleRectX(redButton);
		GameApp.scaleRectX(soundButton);
		GameApp.scaleRectX(musicButton);
		GameApp.scaleRectX(plusButton);
		GameApp.scaleRectX(rightTopButton);
		GameApp.scaleRectX(rightMiddleButton);
		GameApp.scaleRectX(infoSlot);
		GameApp.scaleRectX(noAdsButton);
		GameApp.scaleRectX(shareSlot);
		// exitButton alone goes through scaleRectWidth instead of scaleRectX.
		GameApp.scaleRectWidth(exitButton);
		GameApp.scaleRectX(shareButton);
		GameApp.scaleRectX(infoButton);
		
		// Dialog rows are rescaled only when the scale exceeds 1; otherwise they keep their 200 to
		// 1000 span.
		if (GameApp.getScale() > 1) {
			GameApp.scaleRectX(noButton);
			GameApp.scaleRectX(yesButton);
			GameApp.scaleRectX(moreGamesButton);
			GameApp.scaleRectX(fourthButton);
		}
		
		// Settings are written and the banner is shown each time a menu screen is constructed.
		SaveData.saveSettings();
		GameApp.setBannerVisible(true);
		
		// fadeIn was set to 1 above, so the +1 button shows as soon as the screen is built.
		if (fadeIn >= 1) {
			GameApp.setPlusOneVisible(true);
		}
	}
	
	/**
	 * Holds no resources of its own; every texture and font drawn here is read from Assets.
	 */
	@Override
	public final void dispose() {
		
	}
	
	/**
	 * Handles at most one touch or back press per frame, after the scrolling, fade and music steps
	 * have run.
	 */
	@Override
	public final void update (float delta) {

		// Zeroed each frame; on a back press it is never unprojected and keeps these zeros.
		GameApp.tmpVector.x = 0.0f;
		GameApp.tmpVector.y = 0.0f;
		
		// The overlay scrolls twice as fast as the base layer; both values go to drawRegion as
		// offsets.
		backgroundScroll += 0.005f * delta;
		overlayScroll += 0.01f * delta;
		
		// The buttons sit at their slot y plus GameApp.gameState times scaleY; deriving from the
		// slot means the offset never accumulates across frames.
		shareButton.y = shareSlot.y + GameApp.gameState * GameApp.scaleY;
		infoButton.y = infoSlot.y + GameApp.gameState * GameApp.scaleY;
		
		Assets.fadeInMusic(delta);
		
		if (fadeIn < 1) {
			fadeIn += 512.0f * delta;
			// Clamped to 1, and the +1 button shows only on the frame the clamp happens.
			if (fadeIn > 1) {
				fadeIn = 1;
				GameApp.setPlusOneVisible(true);
			}
		}
		
		// While transitionReady is set, fadeOut climbs to 1 and stays there. Otherwise it falls,
		// and on the frame it reaches 0 pendingState is committed to state3, transitionReady is
		// set and the +1 button is shown.
		if (transitionReady) {
			if (fadeOut < 1) {
				fadeOut += 512.0f * delta;
				if (fadeOut > 1) fadeOut = 1;
			}
		} else {
			if (fadeOut > 0) {
				fadeOut -= 512.0f * delta;
				if (fadeOut < 0) {
					fadeOut = 0;
					this.state3 = pendingState;
					transitionReady = true;
					GameApp.setPlusOneVisible(true);
				}
			}
		}
		
		// Settings are saved before the exit request so that toggles made in the menu are written
		// first.
		if (exiting) {
			SaveData.saveSettings();
			Gdx.app.exit();
		}
		
		if (lastValue != GameApp.ticks) {
			lastValue = GameApp.ticks;
		}
		
		// Checked every frame: a cloud read is requested on each frame where cloudSaveState is
		// still 0 and a player is signed in.
		if (SaveData.cloudSaveState == 0 && GameApp.isSignedIn()) {
			GameApp.readCloudSave();
		}
		
		// Runs on a fresh touch or on a pending back press (backPressed), so the back key shares the
		// state reset at the end of this block.
		if (Gdx.input.justTouched() || backPressed) 
		{
			if (!backPressed) {
				// Converts the touch from screen pixels to world units; every hit test below reads
				// tmpVector.
				GameApp.orthoCamera.unproject(GameApp.tmpVector.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				
				// On the main page the first rectangle in this else-if chain that contains the
				// point wins. The return afterwards means a main-page tap never reaches the reset
				// at the end.
				if (state3 == STATE_MAIN) {
					
					if (PointInRect.containsPoint(greenButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						GameApp.setPlusOneVisible(false);
						// Each play circle opens a GameScreen with argument 2, 3 or 4, matching
						// the two, three or four sticks that draw puts on it.
						GameApp.setScreen(new GameScreen(owner, 2), 1.0f/512.0f);
					} else if (PointInRect.containsPoint(yellowButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						GameApp.setPlusOneVisible(false);
						GameApp.setScreen(new GameScreen(owner, 3), 1.0f/512.0f);
					} else if (PointInRect.containsPoint(redButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						GameApp.setPlusOneVisible(false);
						GameApp.setScreen(new GameScreen(owner, 4), 1.0f/512.0f);
					} else if (PointInRect.containsPoint(soundButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						// Sound only flips its flag, while music also starts or stops the track at
						// once; both mark SaveData dirty.
						SaveData.dirty = true;
						SaveData.soundEnabled = !SaveData.soundEnabled;
					} else if (PointInRect.containsPoint(musicButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						SaveData.dirty = true;
						SaveData.musicEnabled = !SaveData.musicEnabled;
						
						if (SaveData.musicEnabled) {
							Assets.startMusic();
						} else {
							Assets.stopMusic();
						}
						
					} else if (PointInRect.containsPoint(plusButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						GameApp.openStore();
					} else if (PointInRect.containsPoint(this.noAdsButton, GameApp.tmpVector.x, GameApp.tmpVector.y) && !GameApp.bannerVisible) {
						Assets.playTick();
						GameApp.showOverlay();
					} else if (PointInRect.containsPoint(this.rightMiddleButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						GameApp.showAllLeaderboards();
					} else if (PointInRect.containsPoint(this.rightTopButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						GameApp.showAchievements();
					} else if (PointInRect.containsPoint(shareButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						// The share text uses the largest of the first three best scores. For
						// example, 120, 340 and 200 give 120 -> 340 after the first comparison,
						// and 340 stays after the second.
						int bestScore = (int)SaveData.bestScores[0].getValue();
						int bestScore2 = (int)SaveData.bestScores[1].getValue();
						int bestScore3 = (int)SaveData.bestScores[2].getValue();
						if (bestScore <= bestScore2) bestScore = bestScore2;
						if (bestScore <= bestScore3) bestScore = bestScore3;
						// russianLocale selects which of the two message texts is passed to
						// shareGame.
						GameApp.shareGame(((!GameApp.russianLocale) ? ("WOW! I reached " + bestScore + "m in Don't Touch The Red Ball. Try to beat me. ;)") : ("ОМГ! Я добрался до " + bestScore + "m в Don't Touch The Red Ball. Сможешь перебить? ;)")));
					} else if (PointInRect.containsPoint(this.infoButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						state3 = STATE_INFO;
					} else if (PointInRect.containsPoint(this.exitButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						Assets.playTick();
						state3 = STATE_EXIT;
						GameApp.setPlusOneVisible(false);
					} 
					return;
				} else if (state3 == STATE_INFO) {
					if (!PointInRect.containsPoint(this.moreGamesButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) return;
				} else {
					if (PointInRect.containsPoint(this.noButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						// back to the main menu
					} else if (PointInRect.containsPoint(this.yesButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						exiting = true;
						return;
					} else if (PointInRect.containsPoint(moreGamesButton, GameApp.tmpVector.x, GameApp.tmpVector.y)) {
						 GameApp.openStoreLink();
						 exiting = true;
						 return;
					} else return;
				}
			} else {
				// back key
				backPressed = false;
				// Because the flag is cleared first, one press is handled once. From the main
				// page, back opens the exit dialog; from the info, exit or play states it falls
				// through to the main page.
				if (state3 == STATE_MAIN) {
					state3 = STATE_EXIT;
					GameApp.setPlusOneVisible(false);
					return;
				} else if (state3 == STATE_INFO || state3 == STATE_EXIT || state3 == STATE_PLAY_3 || state3 == STATE_PLAY_4) {
					
				} else return;
			}
			
			// Shared reset for dialog answers and back presses: return to the main page and show
			// the +1 button again.
			state3 = STATE_MAIN;
			GameApp.setPlusOneVisible(true);
		}
		
		
	}
	
	@Override
	public final void onBackKey() {
		// This only sets backPressed. The next update(float) treats that flag as a
		// back-key press, whether or not the screen was touched.
		backPressed = true;
	}
	
	/**
	 * Draws nothing once exiting is set. Otherwise it draws two background layers and then the
	 * page for state3, all inside one spriteBatch begin and end pair.
	 */
	@Override
	public final void draw (float delta) {
		if (exiting) {
			return;
		}
		
		Gdx.gl.glDisable(GL20.GL_CULL_FACE);

		GameApp.orthoCamera.update();
		GameApp.spriteBatch.setProjectionMatrix(GameApp.orthoCamera.combined);
		GameApp.spriteBatch.begin();
		
		GameApp.spriteBatch.enableBlending();
		
		// The base layer is tinted 0.85 grey and opaque; the selected set texture is drawn over it
		// at 0.65 alpha.
		float col = Assets.packColor(0.85f, 0.85f, 0.85f, 1.0f);
		
		Assets.drawRegion(Assets.bgTexture, 0.0f, 0.0f, 1200.0f, 1920.0f, col, col, col, col, backgroundScroll, false, false, true);
		
		col = Assets.packColor(0.85f, 0.85f, 0.85f, 0.65f);
		
		Assets.drawRegion(Assets.bgSetTextures[backgroundIndex], 0.0f, 0.0f, 1200.0f, 1920.0f, col, col, col, col, overlayScroll, false, false, true);
		
		if (state3 == STATE_MAIN) {
			
			// The font colour carries the fadeIn alpha. The x scale is multiplied by getScale
			// while the y scale stays fixed, matching rectangles that are scaled only along x.
			Assets.itcFont.setColor(1.0f, 1.0f, 1.0f, fadeIn * 1.0f);
			Assets.itcFont.getData().setScale(1.65f * GameApp.getScale(), 1.5f);
			Assets.itcFont.draw(GameApp.spriteBatch, "Don't Touch\nThe Red Ball", 600.0f, 1870.0f, 0.0f, Align.center, false);
			
			// Each play circle is drawn in two passes: a tinted fill at 0.35 times fadeIn here,
			// then the whiteCircle2 layer at full fadeIn below.
			GameApp.spriteBatch.setColor(0.0f, 1.0f, 0.2f, 0.35f * fadeIn);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, greenButton.x, greenButton.y, greenButton.width, greenButton.height);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 0.0f, 0.35f * fadeIn);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, yellowButton.x, yellowButton.y, yellowButton.width, yellowButton.height);
			
			GameApp.spriteBatch.setColor(1.0f, 0.2f, 0.2f, 0.35f * fadeIn);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, redButton.x, redButton.y, redButton.width, redButton.height);
			
			
			// Small buttons get a 0.2-alpha white fill; noAds is drawn only while the banner is
			// hidden, in step with its touch rule.
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.2f * fadeIn);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, soundButton.x, soundButton.y, soundButton.width, soundButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, musicButton.x, musicButton.y, musicButton.width, musicButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, plusButton.x, plusButton.y, plusButton.width, plusButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, rightTopButton.x, rightTopButton.y, rightTopButton.width, rightTopButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, rightMiddleButton.x, rightMiddleButton.y, rightMiddleButton.width, rightMiddleButton.height);
			if (!GameApp.bannerVisible) GameApp.spriteBatch.draw(Assets.whiteCircle1, noAdsButton.x, noAdsButton.y, noAdsButton.width, noAdsButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, this.shareButton.x, this.shareButton.y, this.shareButton.width, this.shareButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, this.infoButton.x, this.infoButton.y, this.infoButton.width, this.infoButton.height);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f * fadeIn);
			GameApp.spriteBatch.draw(Assets.whiteCircle2, greenButton.x, greenButton.y, greenButton.width, greenButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle2, yellowButton.x, yellowButton.y, yellowButton.width, yellowButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle2, redButton.x, redButton.y, redButton.width, redButton.height);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.85f * fadeIn);
			GameApp.spriteBatch.draw(Assets.whiteCircle2, soundButton.x, soundButton.y, soundButton.width, soundButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle2, musicButton.x, musicButton.y, musicButton.width, musicButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle2, plusButton.x, plusButton.y, plusButton.width, plusButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle2, rightTopButton.x, rightTopButton.y, rightTopButton.width, rightTopButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle2, rightMiddleButton.x, rightMiddleButton.y, rightMiddleButton.width, rightMiddleButton.height);
			if (!GameApp.bannerVisible) GameApp.spriteBatch.draw(Assets.whiteCircle2, noAdsButton.x, noAdsButton.y, noAdsButton.width, noAdsButton.height);
			
			GameApp.spriteBatch.draw(Assets.whiteCircle2, this.shareButton.x, this.shareButton.y, this.shareButton.width, this.shareButton.height);
			GameApp.spriteBatch.draw(Assets.whiteCircle2, this.infoButton.x, this.infoButton.y, this.infoButton.width, this.infoButton.height);
			
			// Resets the batch colour to opaque white so that menuExit is not faded by fadeIn.
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			GameApp.spriteBatch.draw(Assets.menuExit, this.exitButton.x, this.exitButton.y, this.exitButton.width, this.exitButton.height);
			
			if (!GameApp.bannerVisible) {
				Assets.itcFont.getData().setScale(0.55f * GameApp.getScale(), 0.95f);
				Assets.itcFont.draw(GameApp.spriteBatch, "NO", this.noAdsButton.x + this.noAdsButton.width * 0.5f, this.noAdsButton.y + this.noAdsButton.height * 0.85f, 0.0f, Align.center, false);
				Assets.itcFont.draw(GameApp.spriteBatch, "ADS", this.noAdsButton.x + this.noAdsButton.width * 0.5f, this.noAdsButton.y + this.noAdsButton.height * 0.5f, 0.0f, Align.center, false);
			}
			
			Assets.itcFont.getData().setScale(1.55f * GameApp.getScale(), 1.55f);
			Assets.itcFont.draw(GameApp.spriteBatch, "+", plusButton.x + plusButton.width * 0.5f, plusButton.y + plusButton.height * 0.86f, 0.0f, Align.center, false);
	
			// Stick counts follow the GameScreen argument: two on green, three on yellow, four on
			// red. At scale 1 with w 30, the green sticks start at centre - 50 and centre + 20, a
			// symmetric pair.
			float gap = 20.0f * GameApp.getScale();
			float w = 30.0f * GameApp.getScale();
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f * fadeIn);
			GameApp.spriteBatch.draw(Assets.whiteHStick1, greenButton.x + greenButton.width * 0.5f - gap - w, greenButton.y + 75.0f, w, 150.0f);
			GameApp.spriteBatch.draw(Assets.whiteHStick1, greenButton.x + greenButton.width * 0.5f + gap, greenButton.y + 75.0f, w, 150.0f);
			
			// Yellow uses gap 30: the sticks start at centre - 60, centre - 15 and centre + 30, so
			// the middle one is centred.
			gap = 30.0f * GameApp.getScale();
			GameApp.spriteBatch.draw(Assets.whiteHStick1, yellowButton.x + yellowButton.width * 0.5f - gap - w, yellowButton.y + 75.0f, w, 150.0f);
			GameApp.spriteBatch.draw(Assets.whiteHStick1, yellowButton.x + yellowButton.width * 0.5f - gap * 0.5f, yellowButton.y + 75.0f, w, 150.0f);
			GameApp.spriteBatch.draw(Assets.whiteHStick1, yellowButton.x + yellowButton.width * 0.5f + gap, yellowButton.y + 75.0f, w, 150.0f);
			
			// Red uses gap 10: the sticks start at centre - 90, centre - 40, centre + 10 and
			// centre + 60, giving two symmetric pairs.
			gap = 10.0f * GameApp.getScale();
			GameApp.spriteBatch.draw(Assets.whiteHStick1, redButton.x + redButton.width * 0.5f - gap * 3.0f - w * 2.0f, redButton.y + 75.0f, w, 150.0f);
			GameApp.spriteBatch.draw(Assets.whiteHStick1, redButton.x + redButton.width * 0.5f - gap - w, redButton.y + 75.0f, w, 150.0f);
			
			GameApp.spriteBatch.draw(Assets.whiteHStick1, redButton.x + redButton.width * 0.5f + gap, redButton.y + 75.0f, w, 150.0f);
			GameApp.spriteBatch.draw(Assets.whiteHStick1, redButton.x + redButton.width * 0.5f + gap * 3.0f + w, redButton.y + 75.0f, w, 150.0f);
			
			// Icon width gets getScale but height does not, again following the x-only scaling.
			// For example, a 40 by 40 region at scale 1.5 becomes 120 wide and 80 tall, centred on
			// the button.
			if (SaveData.soundEnabled) {
				float vw = Assets.menuSoundOn.getRegionWidth() * 2.0f * GameApp.getScale();
				float vh = Assets.menuSoundOn.getRegionHeight() * 2.0f;
				GameApp.spriteBatch.draw(Assets.menuSoundOn, soundButton.x + soundButton.width * 0.5f - vw * 0.5f, soundButton.y + soundButton.height * 0.5f - vh * 0.5f, vw, vh);
			} else {
				float vw = Assets.menuSoundOff.getRegionWidth() * 2.0f * GameApp.getScale();
				float vh = Assets.menuSoundOff.getRegionHeight() * 2.0f;
				GameApp.spriteBatch.draw(Assets.menuSoundOff, soundButton.x + soundButton.width * 0.5f - vw * 0.5f, soundButton.y + soundButton.height * 0.5f - vh * 0.5f, vw, vh);
			}
			
			if (SaveData.musicEnabled) {
				// Music icons use a 0.85 size factor where the other icons use 2.
				float vw = Assets.menuMusicOn.getRegionWidth() * 0.85f * GameApp.getScale();
				float vh = Assets.menuMusicOn.getRegionHeight() * 0.85f;
				GameApp.spriteBatch.draw(Assets.menuMusicOn, musicButton.x + musicButton.width * 0.5f - vw * 0.5f, musicButton.y + musicButton.height * 0.5f - vh * 0.5f, vw, vh);
			} else {
				float vw = Assets.menuMusicOff.getRegionWidth() * 0.85f * GameApp.getScale();
				float vh = Assets.menuMusicOff.getRegionHeight() * 0.85f;
				GameApp.spriteBatch.draw(Assets.menuMusicOff, musicButton.x + musicButton.width * 0.5f - vw * 0.5f, musicButton.y + musicButton.height * 0.5f - vh * 0.5f, vw, vh);
			}
			
			// Achievement and leaderboard icons go in the right column; the share and info icons
			// follow their y-shifted rectangles.
			float vw = Assets.googleAchievements.getRegionWidth() * 2.0f * GameApp.getScale();
			float vh = Assets.googleAchievements.getRegionHeight() * 2.0f;
			GameApp.spriteBatch.draw(Assets.googleAchievements, rightTopButton.x + rightTopButton.width * 0.5f - vw * 0.5f, rightTopButton.y + rightTopButton.height * 0.5f - vh * 0.5f, vw, vh);
			
			vw = Assets.appleLeader.getRegionWidth() * 2.0f * GameApp.getScale();
			vh = Assets.appleLeader.getRegionHeight() * 2.0f;
			GameApp.spriteBatch.draw(Assets.appleLeader, rightMiddleButton.x + rightMiddleButton.width * 0.5f - vw * 0.5f, rightMiddleButton.y + rightMiddleButton.height * 0.5f - vh * 0.5f, vw, vh);
			
			vw = Assets.menuShare.getRegionWidth() * 2.0f * GameApp.getScale();
			vh = Assets.menuShare.getRegionHeight() * 2.0f;
			GameApp.spriteBatch.draw(Assets.menuShare, this.shareButton.x + this.shareButton.width * 0.5f - vw * 0.5f, this.shareButton.y + this.shareButton.height * 0.5f - vh * 0.5f, vw, vh);
			
			vw = Assets.menuMainInfo.getRegionWidth() * 2.0f * GameApp.getScale();
			vh = Assets.menuMainInfo.getRegionHeight() * 2.0f;
			GameApp.spriteBatch.draw(Assets.menuMainInfo, this.infoButton.x + this.infoButton.width * 0.5f - vw * 0.5f, this.infoButton.y + this.infoButton.height * 0.5f - vh * 0.5f, vw, vh);
			
		} else if (state3 == STATE_EXIT) {
			
			// The exit dialog title uses the same font scale as the main title, placed lower at y
			// 1470.
			Assets.itcFont.setColor(1.0f, 1.0f, 1.0f, fadeIn * 1.0f);
			Assets.itcFont.getData().setScale(1.65f * GameApp.getScale(), 1.5f);
			Assets.itcFont.draw(GameApp.spriteBatch, "Exit the game?", 600.0f, 1470.0f, 0.0f, Align.center, false);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.2f);
			// Each row gets a faint square inset 5 units per side, then a 0.9-alpha rounded patch
			// over the full rectangle; labels sit 110 above the row's bottom.
			GameApp.spriteBatch.draw(Assets.whiteSquare, noButton.x + 5.0f, noButton.y, noButton.width - 10.0f, noButton.height);
			GameApp.spriteBatch.draw(Assets.whiteSquare, yesButton.x + 5.0f, yesButton.y, yesButton.width - 10.0f, yesButton.height);
			GameApp.spriteBatch.draw(Assets.whiteSquare, moreGamesButton.x + 5.0f, moreGamesButton.y, moreGamesButton.width - 10.0f, moreGamesButton.height);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.9f);
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, noButton.x, noButton.y, noButton.width, noButton.height);
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, yesButton.x, yesButton.y, yesButton.width, yesButton.height);
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, moreGamesButton.x, moreGamesButton.y, moreGamesButton.width, moreGamesButton.height);
			
			Assets.itcFont.getData().setScale(1.15f * GameApp.getScale(), 1.0f);
			Assets.itcFont.draw(GameApp.spriteBatch, "NO, BACK", 600.0f, noButton.y + 110.0f, 0.0f, Align.center, false);
			Assets.itcFont.draw(GameApp.spriteBatch, "YES, EXIT", 600.0f, yesButton.y + 110.0f, 0.0f, Align.center, false);
			Assets.itcFont.draw(GameApp.spriteBatch, "MORE GAMES", 600.0f, moreGamesButton.y + 110.0f, 0.0f, Align.center, false);
			
		} else if (state3 == STATE_INFO) {
			Assets.itcFont.setColor(1.0f, 1.0f, 1.0f, fadeIn * 1.0f);
			Assets.itcFont.getData().setScale(1.65f * GameApp.getScale(), 1.5f);
			Assets.itcFont.draw(GameApp.spriteBatch, "INFO", 600.0f, 1670.0f, 0.0f, Align.center, false);
			
			// The credits text uses getClampedScale instead of getScale for its x scale.
			Assets.itcFont.getData().setScale(0.6f * GameApp.getClampedScale(), 0.55f);
			Assets.itcFont.draw(GameApp.spriteBatch, "Design and programming by :\nJan \"Falcon\" Novak.\n\nPowered by: libGDX\n\nMusic : Soul sister by Mika Lorne\nhttp://music.example/files/mikalorne/41686\n\nNorthwind Games is a small one man company\nfounded and run by Jan \"Falcon\" Novak.", 600.0f, 1470.0f, 0.0f, Align.center, false);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.2f);
			// Only the moreGamesButton row is drawn here, the one rectangle the info page accepts.
			GameApp.spriteBatch.draw(Assets.whiteSquare, moreGamesButton.x + 5.0f, moreGamesButton.y, moreGamesButton.width - 10.0f, moreGamesButton.height);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.9f);
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, moreGamesButton.x, moreGamesButton.y, moreGamesButton.width, moreGamesButton.height);
			
			Assets.itcFont.getData().setScale(1.15f * GameApp.getScale(), 1.0f);
			Assets.itcFont.draw(GameApp.spriteBatch, "BACK", 600.0f, moreGamesButton.y + 110.0f, 0.0f, Align.center, false);
		}
		
		// Ends the batch begun above; every page branch reaches this line.
		GameApp.spriteBatch.end();
		
	}
}
