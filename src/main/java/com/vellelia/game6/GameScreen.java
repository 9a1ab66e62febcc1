/*
 * Runs one game mode of a lane-switching runner as an eight-state screen kept in state2: 0 mode
 * menu, 1 start-distance list, 2 running, 3 paused, 4 end burst, 5 results, 6 and 7 feedback
 * prompts. reset() builds or rebuilds every object for a fresh attempt and returns to state 0.
 * startRun() then applies the split-screen changes as a run begins, so reset() must precede
 * startRun() in each attempt. update() first turns a tap or back key into a state change. In state
 * 2 it then advances distance, speed, scrolling, glow and steering, and in states 2 and 4 it moves
 * red balls, flares and walkers and decides when the run ends and what score is stored. draw()
 * renders the current state; in split screen it masks the two halves with the stencil buffer,
 * draws the field twice (the second time mirrored for the player at the top), and keeps scores,
 * win counts and toggles in SaveData arrays indexed by wayCount - 2.
 */
package com.vellelia.game6;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.WindowedMean;

import java.util.ArrayList;

public final class GameScreen extends GameEffect
{	
	static Vector2 tmpVector2 = new Vector2( );
	/**
	 * Scratch position refilled for each particle before it is handed to trailBatch.addPoint, so
	 * no vector is allocated per point.
	 */
	private static Vector3 tmpVector3 = new Vector3( );

	/**
	 * Shared builder for all on-screen text; every use ends with setLength(0), so the next text
	 * always starts from an empty builder.
	 */
	private static StringBuilder textBuilder = new StringBuilder( );

	/**
	 * Holds the last 20 frame rates; cleared when a run starts and whenever fpsReset is set.
	 */
	private static WindowedMean fpsMean = new WindowedMean( 20 );
	/**
	 * Holds the speed at the last 10 speed steps; restarted in startRun() and read at the end of a
	 * single-player run to cap the score.
	 */
	private static WindowedMean speedMean = new WindowedMean( 10 );
	/**
	 * When true, the next running-state draw clears fpsMean and sets this back to false.
	 */
	private static boolean fpsReset = false;
	
	/**
	 * Transitions: 0 goes to 1 or 2 through PLAY; 1 goes to 2 on an unlocked row; 2 and 3 swap
	 * through pause, resume and back; 2 goes to 4 when the run ends; 4 goes to 5 once the burst
	 * finishes; 5 goes to 6 or 7, or back to 0 through reset().
	 */
	int state2 = 0;	
	
	float fadeAlpha;
	
	/**
	 * Index 0 is player 1 (stage 0); in split screen index 1 is player 2 (stage 1). A caught
	 * walker is removed, which shifts the indexes of any walker behind it.
	 */
	ArrayList<PathWalker> runners;	
	ArrayList<Target> redBalls;
	/**
	 * One inner list per screen: [0] always exists, and [1] is added by startRun() in split screen
	 * as a copy of [0] for the mirrored top half.
	 */
	ArrayList<ArrayList<Target>> flares;
	/**
	 * Horizontal distance lines: kind 0 last result, kind 1 best result, kind 2 running 5 m marks.
	 */
	ArrayList<Marker> markers;
	
	/**
	 * Metres covered in this attempt, advanced only in state 2. The 50 m per start row is not part
	 * of it; that offset is added wherever the distance is shown or scored.
	 */
	private MaskedFloat distance = new MaskedFloat( );
	
	/**
	 * 1 in single player; startRun() multiplies it by 0.85 in split screen and uses it to shrink
	 * walker, red ball and flare radii.
	 */
	float sizeScale = 1.0f;
	
	/**
	 * Lower bound of the speed swing. It is set per lane count in reset(), raised by the chosen
	 * start row and multiplied by 0.85 in split screen.
	 */
	private float baseSpeed = 1.0f;
	/**
	 * Drives distance, background scroll and the speed samples; it climbs and falls in 0.025 steps
	 * every 10 s of running.
	 */
	float currentSpeed = 1.0f;
	
	/**
	 * Scales the lane-change speed and deceleration given to a walker on each steer.
	 */
	private float switchSpeed = 1.0f;
	
	private float accel = 1.0f;
	/**
	 * Direction of the speed swing; flips at baseSpeed + 0.5 and again below baseSpeed.
	 */
	private boolean speedingUp = true;
	
	/**
	 * Seconds of running since the last 10 s step; zeroed at each step.
	 */
	private float spawnTimer;
	
	private boolean flagReady = true;
	
	/**
	 * Chosen start row; row i adds 50 * i m to the shown and stored distance and 0.04 * i to all
	 * three speeds.
	 */
	private int levelIndex = 0;
	/**
	 * One label per entry of levelButtons; label i matches the 50 * i m offset the row applies.
	 */
	private String [ ] levelLabels = {"0m", "50m", "100m", "150m", "200m", "250m", "300m"};
	private Rectangle [ ] levelButtons;	
	
	/**
	 * Lane count fixed by the constructor; reset() sets speeds only for 2, 3 or 4, and wayCount -
	 * 2 indexes the SaveData arrays.
	 */
	int wayCount = 2;
	/**
	 * X centre of each lane in the 1200-wide field, filled by reset().
	 */
	int [ ] lanePositions = null;
	/**
	 * Index into Assets.lightRayTextures, advanced in draw() every 0.065 s.
	 */
	int frame = 0;
	float frameTimer = 0.0f;
	private int secondsElapsed;	
	
	/**
	 * Total shown after the slash in the STARS label; reset() sets it to 5.
	 */
	int targetStars = 0;
		
	/**
	 * Current pass in draw(): 0 is the bottom half or the whole field, 1 is player 2's mirrored
	 * top half.
	 */
	int screenIndex = 0;
	int screenCount = 1;	
		
	/**
	 * Vertical band drawn by the current pass in the 1920-high field; red ball and flare particles
	 * outside it are skipped.
	 */
	float viewBottom = 0.0f;
	float viewHeight = 1920f;
		
	/**
	 * True only in the second split pass; it goes to the background and lane draws as their flip
	 * flag for the top half.
	 */
	boolean flipView = false;
	boolean flipA = false;
	boolean flipB = false;
		
	public GameScreen(GameApp app, int ways)
	{
		super(app);
		
		// wayCount must be set before reset(), which sizes lanes, speeds and score indexes from
		// it.
		wayCount = ways;
		
		// wayCount - 2 + 256 gives one id per lane count (256, 257, 258 for 2, 3, 4 lanes); the
		// same expression goes to showLeaderboard and submitScore.
		GameApp.loadScores( wayCount - 2 + 256 );
		
		reset( );
	}	
	
	// Draws a region rotated around its centre
	static void drawRegion( TextureRegion region, float x, float y, float width, float height, float rotation )
	{
		// The region's own pixel rectangle inside its texture is passed on, so only that part of a
		// shared atlas page is drawn; the pivot sits half the width and half the height from x, y.
		int regionX = region.getRegionX( );
		int regionY = region.getRegionY( );
		int regionWidth = region.getRegionWidth( );
		int regionHeight = region.getRegionHeight( );
		
		GameApp.drawRotatedQuad( region.getTexture( ), x, y, width * 0.5f, height * 0.5f, width, height, rotation, regionX, regionY, regionWidth, regionHeight );
	}
	
	/**
	 * Called by the constructor, by REPLAY and by both answers of the feedback prompts. Objects
	 * made once (lists, rectangles, trail batch) are reused, while walkers, red balls, flares and
	 * markers are rebuilt.
	 */
	private void reset( )
	{
		// Hidden for menus and play; it is shown again only when state 4 hands over to the results
		// screen.
		GameApp.setBannerVisible(false);
		
		state2 = 0;
		
		secondsElapsed = 0;
		spawnTimer = 0;
		
		distance.setValue(0);
		
		// ANIM
		frame = 0;
		frameTimer = 0;
		
		// LOGIC		
		speedingUp = true;		
		flagReady = true;
		
		// A fresh attempt starts from 0 m unless a row is picked again on the start-distance list.
		levelIndex = 0;
		
		targetStars = 5;
		
		// VIEW
		screenIndex = 0;
		screenCount = 1;
		
		viewBottom = 0.0f;
		viewHeight = 1920f;
				
		flipView = false;		
		flipA = false;
		flipB = false;
		
		// VICTORY
		caughtPlayer = -1;
		
		// BACKGROUND
		bgIndex = 0;	
		scrollA = 0;
		scrollB = 0;
		scrollC = 0;
		scrollD = 0.5f;
		laneOffset = 0f;
		
		// TIME
		startTime = 0;
		pausedTime	= 0;
		runTime = 0;
		
		sizeScale = 1.0f;
		
		// Per lane count: 2 lanes start at speed 1.0 with switchSpeed 1.0, 3 lanes at 1.1 with
		// 0.92, 4 lanes at 1.2 with 0.84. More lanes run faster but switch slower.
		if ( wayCount == 2 )
		{
			baseSpeed = 1.0f;
			currentSpeed = 1.0f;
			
			accel = 1.0f;
			
			switchSpeed = 1.0f;
		}
		else
		if ( wayCount == 3 )
		{
			baseSpeed = 1.1f;
			currentSpeed = 1.1f;
						
			accel = 2.0f;
			
			switchSpeed = 0.92f;
		}
		else
		if ( wayCount == 4 )
		{
			baseSpeed = 1.2f;
			currentSpeed = 1.2f;
			
			accel = 3.0f;
			
			switchSpeed = 0.84f;
		}
		
		// Allocated only on the first reset; wayCount never changes after construction, so the
		// size stays correct.
		if ( lanePositions == null ) lanePositions = new int[ wayCount ];
		
		// Integer spacing that splits the width into wayCount + 1 gaps. Example: 3 lanes give 300
		// and centres 300, 600, 900; 4 lanes give 240 and centres 240, 480, 720, 960.
		int laneX = 1200 / ( wayCount + 1 );
		
		for ( int i = 0; i < wayCount; i++ )
		{
			lanePositions[ i ] = laneX * i + laneX;
		}
		
		// REGION
		lightRay = Assets.atlas.findRegion("lightray-01");
		
		// TWEEN
		if ( glow == null ) glow = new Tween( this );		
		glow.reset( );
		
		glow.alpha = 0.5f;
		
		// Start colours are random in 0 to 1. A channel below its 0.45 minimum is clamped on the
		// first running update, and its rate sign flips until the channel is pushed back above the
		// minimum.
		glow.red = GameApp.random.nextFloat( );
		glow.green = GameApp.random.nextFloat( );
		glow.blue = GameApp.random.nextFloat( );
		
		glow.alphaSpeed = 0.05f;
		glow.redSpeed = GameApp.random.nextFloat( ) * 0.01f;
		glow.greenSpeed = GameApp.random.nextFloat( ) * 0.01f;
		glow.blueSpeed = GameApp.random.nextFloat( ) * 0.01f;
		
		glow.minAlpha = 0.25f;
		glow.maxAlpha = 0.55f;
		
		glow.minRed = 0.45f;
		
		glow.minGreen = 0.45f;
		
		glow.minBlue = 0.45f;
		
		// Background picture, scroll phases and, further down, flips are re-rolled on every reset,
		// so each attempt looks different.
		bgIndex = GameApp.random.nextInt( Assets.bgSetTextures.length );		
		
		scrollA = GameApp.random.nextFloat( );
		scrollB = GameApp.random.nextFloat( );
		scrollC = GameApp.random.nextFloat( );
		scrollD = GameApp.random.nextFloat( );
		laneOffset = 0f;
		
		// SPRITE
		burstEffect = new SpriteEffect( this );
		
		if ( sparkFrames == null ) sparkFrames = new TextureRegion[ 16 ];
		
		// The explosion sheet is cut as a 4 by 4 grid of square frames whose side is a quarter of
		// the texture width, so the texture must be at least 4 * w tall.
		int w = Assets.electroExplTexture.getWidth( ) / 4;
		
		for ( int y = 0; y < 4; y++ )
		{
			// Frames are taken row by row, so frame index y * 4 + x runs left to right, then
			// downward.
			TextureRegion f1 = new TextureRegion( Assets.electroExplTexture, w * 0 + 0, y * w + 0, w, w );
			TextureRegion f2 = new TextureRegion( Assets.electroExplTexture, w * 1 + 0, y * w + 0, w, w );
			TextureRegion f3 = new TextureRegion( Assets.electroExplTexture, w * 2 + 0, y * w + 0, w, w );
			TextureRegion f4 = new TextureRegion( Assets.electroExplTexture, w * 3 + 0, y * w + 0, w, w );
			
			sparkFrames[ y * 4 + 0 ] = f1;
			sparkFrames[ y * 4 + 1 ] = f2;
			sparkFrames[ y * 4 + 2 ] = f3;
			sparkFrames[ y * 4 + 3 ] = f4;
		}
		
		burstEffect.sprite.setTexture( Assets.electroExplTexture );		
		
		burstEffect.duration = 0.8f;
		// Each of the 16 frames lasts 0.8 / 16 = 0.05 s, so one pass of the sheet fills the
		// effect's duration exactly.
		burstEffect.animation = new Animation<TextureRegion>( burstEffect.duration / 16.0f, sparkFrames );
		
		burstEffect.red = 0.85f;
		burstEffect.green = 0.85f;
		burstEffect.blue = 1f;
		
		burstEffect.alpha = 0.95f;
		burstEffect.alphaRate = 0.35f;
		
		// SPRITE
		if ( idleEffect == null ) idleEffect = new SpriteEffect( this );
		// All fire spray frames are sampled from the texture of the first region.
		idleEffect.sprite.setTexture( Assets.fireSprayRegions[0].getTexture( ) );
		
		idleEffect.duration = -1f;
		
		idleEffect.looping = true;
		
		// 0.0625 s per frame gives 16 frames per second; the animation is built only once.
		if ( idleEffect.animation == null )
			idleEffect.animation	= new Animation<TextureRegion>(0.0625f, Assets.fireSprayRegions);
		
		idleEffect.red = 1f;
		idleEffect.green = 1f;
		idleEffect.blue = 1f;
		
		idleEffect.alpha = 1f;
		idleEffect.alphaRate = 0f;
		
		// SPRITE
		if ( runners == null ) runners = new ArrayList<>( );
		// Clearing drops any walker left from the previous run, including a split-screen second
		// player, before player 1 is added again.
		runners.clear( );
		
		PathWalker walker = new PathWalker(this);
		
		// stage picks which split pass draws the walker's trail; y 864 is the line that markers
		// and the IMMORTAL label are placed from.
		walker.stage = 0;		
		walker.posX = 600;
		walker.posY = 864f;
		walker.radius = 50 * sizeScale;
		
		walker.velocity = lanePositions[0];
		walker.elapsed = 0f;
		walker.speed = 0f;
		walker.speedDecay = 1.0f;
		
		// Leftmost lane; steering compares a touch with lanePositions[pathIndex].
		walker.pathIndex = 0;
		
		walker.renderer = new Halo( this, 0 );
		walker.altRenderer = new Halo( this, 2 );
		
		runners.add( walker );
		
		// SPRITE		
		if ( redBalls == null ) redBalls = new ArrayList<>( );
		redBalls.clear( );
		
		// Starting count is 20, 30 or 40 for 2, 3 or 4 lanes; update() grows it to wayCount * 14.
		int redBallCount = wayCount * 10; 
			
		for ( int i = 0; i < redBallCount; i++ )
		{
			Target redBall = new Target(this, i, 0);
			
			redBall.color.set( 1f, 0f, 0f, 0.85f );			
			redBall.spawn( 1 );
			
			redBalls.add(redBall);
		}
		
		// SPRITE		
		if ( flares == null ) flares = new ArrayList<>( );
		flares.clear( );
		
		flares.add( new ArrayList<>( ) );
		
		// Exactly two flares; startRun() copies the same two into the second screen's list.
		int flareCount = 2;		
		
		for ( int i = 0; i < flareCount; i++ )
		{
			Target flareSprite = new Target(this, i, 0);
			
			flareSprite.color.set( 1f, 1f, 1f, 0.35f );
			flareSprite.radius = 50f; 
			flareSprite.spawn( 3 );
			
			 flares.get( 0 ).add( flareSprite );
		}
		
		if ( markers == null ) markers = new ArrayList<>( );
		markers.clear( );
		
		// The best marker is added only when best and last differ, so after a record run only the
		// last-result line appears; the last marker is skipped while the stored last score is 0.
		if(SaveData.bestScores[wayCount - 2].getValue( ) != SaveData.lastScores[wayCount - 2].getValue( ))
		{
			Marker bestResult = new Marker( this );
			
			bestResult.metres = SaveData.bestScores[wayCount - 2].getValue( );
			bestResult.kind = 1;
			
			markers.add( bestResult );
		}
		
		if(SaveData.lastScores[wayCount - 2].getValue( ) != 0)
		{
			Marker lastResult = new Marker( this );
			
			lastResult.metres = SaveData.lastScores[wayCount - 2].getValue( );
			lastResult.kind = 0;
			
			markers.add( lastResult );
		}
		
		// Two running marks at 5 and 10 m. draw() pushes each one forward 10 m after it leaves the
		// bottom, so together they mark every 5 m.
		for ( int i = 0; i < 2; i++ )
		{
			Marker levelResult = new Marker( this );
			
			levelResult.metres = 5.0f + i * 5.0f;
			levelResult.kind = 2;
			
			markers.add( levelResult );
		}
		
		darkTint = 0.3f;
		lightTint = 0.4f;
		
		tint0 = Assets.packColor(lightTint, 0f, 0f, 1f);
		tint1 = Assets.packColor(darkTint, 0f, 0f, 1f);
		tint2 = Assets.packColor(darkTint, 0f, 0f, 1f);
		tint3 = Assets.packColor(lightTint, 0f, 0f, 1f);
		
		// Built once for the screen's lifetime and released in dispose().
		if(trailBatch == null)
		{
			trailBatch = new PointSpriteBatch( GameApp.perspCamera );
		}
		
		// RECT :: State 5
		if ( replayButton == null ) replayButton = new Rectangle( 300, 720, 600, 150 );
		
		// Share and exit stack 220 below replay: y 720, 500 and 280.
		if ( shareButton == null ) shareButton = new Rectangle( replayButton.x, replayButton.y - 220, replayButton.width, replayButton.height );
		
		if ( exitButton == null ) exitButton = new Rectangle( shareButton.x, shareButton.y - 220, shareButton.width, shareButton.height );
		
		// Stays true only when buttonRight is created here, that is on the first reset, so
		// GameApp.scaleRectX runs once per rectangle instead of compounding on every replay.
		boolean scaleRectX = true;
		
		if ( buttonLeft == null ) buttonLeft = new Rectangle( 320, replayButton.y + 220, 200, 200 );
		
		if ( buttonRight == null )
		{
			buttonRight = new Rectangle( 680, replayButton.y + 220, 200, 200 );
		}
		else
		{
			scaleRectX = false;
		}
		
		// These four are set() on every reset because startRun() moves sound and music in split
		// screen, and scaleRectWidth below is applied again on each reset starting from these base
		// values.
		if ( GameApp.platformId == 1 ) // iOS
		{
			if ( homeButton == null )
			{
				homeButton = new Rectangle( 10, 1793, 116.99999f, 116.99999f );
			}
			else
			{
				homeButton.set ( 10, 1793, 116.99999f, 116.99999f );
			}
			
			if ( pauseButton == null )
			{
				pauseButton = new Rectangle( 30, 1730, 160, 160 );
			}
			else
			{
				pauseButton.set( 30, 1730, 160, 160 );
			}	
			
			if ( soundButton == null )
			{
				// On iOS the column runs pause at y 1730, sound at 1730 - 160 - 30 = 1540 and
				// music at 1350.
				soundButton = new Rectangle( 30, pauseButton.y - pauseButton.width - 30, 160, 160 );
			}
			else
			{
				soundButton.set( 30, pauseButton.y - pauseButton.width - 30, 160, 160 );
			}
			
			if ( musicButton == null )
			{
				musicButton = new Rectangle( 30, soundButton.y - soundButton.width - 30, 160, 160 );
			}
			else
			{
				musicButton.set( 30, soundButton.y - soundButton.width - 30, 160, 160 );
			}
		}
		else
		{
			if ( homeButton == null )
			{
				// Off-screen 1 by 1 rectangle, so a tap can never reach the home button on this
				// platform.
				homeButton = new Rectangle( -180, -180, 1, 1 );
			}
			else
			{
				homeButton.set( -180, - 180, 1, 1 );
			}
			
			if ( pauseButton == null )
			{
				// Pause and sound share the same rectangle here. Sound is tested first in
				// update(), so a tap there toggles sound, and pausing goes through the back key.
				pauseButton = new Rectangle( 30, 1730, 160, 160 );
			}
			else
			{
				pauseButton.set( 30, 1730, 160, 160 );
			}
			
			if ( soundButton == null )
			{
				soundButton = new Rectangle( 30, 1730, 160, 160 );
			}
			else
			{
				soundButton.set( 30, 1730, 160, 160 );
			}
			
			if ( musicButton == null )
			{
				musicButton = new Rectangle( 30, soundButton.y - soundButton.width - 30, 160, 160 );
			}
			else
			{
				musicButton.set( 30, soundButton.y - soundButton.width - 30, 160, 160 );
			}
		}
		
		// VIEWPORT
		screenIndex = 0;
		screenCount = 1;
			
		viewBottom = 0.0f;		
		viewHeight = 1920;
				
		flipView = false;
		flipA = GameApp.random.nextBoolean( );
		flipB = GameApp.random.nextBoolean( );
		
		// RECT :: SHARED
		if ( resumeButton == null ) resumeButton = new Rectangle( 100, 1120, 1000, 150 );
		
		if ( backButton == null ) backButton = new Rectangle( resumeButton.x, resumeButton.y - 280f, resumeButton.width, resumeButton.height );		
		
		// RECT :: State 0
		if ( splitToggleButton == null ) splitToggleButton = new Rectangle( 100, 520, 1000, 150 );
		
		// Play sits 280 below the split toggle: y 520 and 240.
		if ( playButton == null ) playButton =  new Rectangle( 100, splitToggleButton.y - 280f, 1000, 150 );
		
		// RECT :: State 1
		if ( levelButtons == null ) levelButtons = new Rectangle[ 7 ];
		
		// Seven rows from y 1520 down in steps of 200 (1520, 1320, ..., 320), each 150 tall, so
		// rows never overlap.
		if ( levelButtons[ 0 ] == null ) 
		{
			levelButtons[ 0 ] = new Rectangle( 100, 1520, 1000, 150 );
			
			for ( int i = 1; i < levelButtons.length; i++ )
			{
				levelButtons[ i ] = new Rectangle( 100, levelButtons[ i - 1 ].y - 200, 1000, 150 );
			}
		}
		
		// The wide buttons are stretched only when the scale factor exceeds 1; the two round
		// buttons below are adjusted on the first reset whatever the scale.
		if ( GameApp.getScale() > 1 && scaleRectX )
		{
			GameApp.scaleRectX( replayButton );
			GameApp.scaleRectX( shareButton );
			GameApp.scaleRectX( exitButton );
			GameApp.scaleRectX( splitToggleButton );
			GameApp.scaleRectX( playButton );
			GameApp.scaleRectX( resumeButton );
			GameApp.scaleRectX( backButton );
		}
		
		if ( scaleRectX )
		{
			GameApp.scaleRectX( buttonLeft );
			GameApp.scaleRectX( buttonRight );
		}
		
		// Runs on every reset; the set() calls above restore the base rectangles first, so the
		// width is not scaled twice.
		GameApp.scaleRectWidth( homeButton );
		GameApp.scaleRectWidth( pauseButton );
		GameApp.scaleRectWidth( soundButton );
		GameApp.scaleRectWidth( musicButton );
		
		GameApp.throttledPing();
	}
	
	/**
	 * Called just before state 2 is entered, either from PLAY or from a start row after its speed
	 * bump. In split screen the 0.85 factor therefore never combines with a row bump, since the
	 * row list is reached only without split screen.
	 */
	private void startRun()
	{
		// INC
		SaveData.runCount++;
		
		// REC
		newRecord = false;
		
		// AUDIO
		Assets.resumeMusic( );		
		
		// FPS
		fpsMean.clear( );
		
		// MODE
		if ( SaveData.splitScreen	)
		{
			// Split screen shrinks sizes and speeds by 0.85, with radii scaled through sizeScale,
			// and slows lane switching to 0.7 of its value. reset() puts sizeScale and the speeds
			// back to their base values, so each run applies the factor once.
			sizeScale *= 0.85f;
			
			currentSpeed *= 0.85f;
			
			baseSpeed *= 0.85f;
			
			switchSpeed *= 0.7f;
			
			// PLAYER
			PathWalker walker = new PathWalker(this);
			
			walker.stage = 1;		
			walker.posX = 600;
			// Both walkers sit 115.2 up from the field's bottom; player 2 is drawn mirrored at
			// 1920 - 115.2 = 1804.8, the same distance below the top edge.
			walker.posY = 115.2f;
			walker.radius = 50 * sizeScale;
			
			walker.velocity = lanePositions[0];
			walker.elapsed = 0f;
			walker.speed = 0f;
			walker.speedDecay = 1.0f;
			
			// Player 2 starts in lane 1. With 2 lanes its lane x 800 mirrors to 400, the same
			// screen side where player 1 starts.
			walker.pathIndex = 1;
			
			walker.renderer = new Halo( this, 0 );
			walker.altRenderer = new Halo( this, 2 );
			
			runners.add( walker );
			
			// Player 1 is moved down to the same height and shrunk to the same radius as player 2.
			runners.get(0).posY = 115.2f;
			runners.get(0).radius = walker.radius;
			
			// SCREEN-A
			int s = redBalls.size( );
			
			// Red balls and first-screen flares shrink by sizeScale; the second screen's flares
			// take the shrunk radius from their sources below.
			for ( int i = 0; i < s; i++ )
			{
				redBalls.get( i ).radius *= sizeScale;
			}
			
			int fc = flares.get( 0 ).size( );
			
			for ( int i = 0; i < fc; i++ )
			{
				flares.get( 0 ).get( i ).radius *= sizeScale;
			}
			
			// SCREEN-B
			flares.add( new ArrayList<>( ) );
			flares.get( 1 ).clear( );
			
			fc = 2;
			
			// Two copies, matching the two flares made in reset(). Each copy is spawned and then
			// overwritten with its source's position, radius, lane, group, velocity, speed and
			// type, so both halves start with identical flares.
			for ( int i = 0; i < fc; i++ )
			{
				Target src = flares.get( 0 ).get( i );
				
				Target flare = new Target( this, i, 1 );			
				
				flare.color.set( 1f, 1f, 1f, 0.35f );
				flare.radius  = 50f; 
				flare.spawn( 3 );
				
				flare.x = src.x;
				flare.y = src.y;
				
				flare.radius  = src.radius;
				
				flare.lane = src.lane;
				flare.group = src.group;
				
				flare.velocityX = src.velocityX;
				flare.velocityY = src.velocityY;
				
				flare.speed = src.speed;
				
				flare.type = src.type;
				
				flares.get( 1 ).add( flare );
			}
			
			// VIEW
			screenCount = 2;
			
			// Sound and music move next to the centre divider; reset() puts them back with set().
			soundButton.y = 990f;
			musicButton.y = 930f - musicButton.height;
		}
		
		speedMean.clear( );
		
		// The window restarts from the run's starting speed, so the score cap reflects only this
		// run.
		speedMean.addValue( currentSpeed );
	}
	
	@Override
	public final void dispose( )
	{
		// trailBatch is the only resource this screen releases.
		if ( trailBatch != null ) trailBatch.dispose( );
	}
	
	/**
	 * Background and lane scroll phases; update() advances each one at its own rate in state 2
	 * only.
	 */
	int bgIndex = 0;		
	float scrollA = 0;
	float scrollB = 0;
	float scrollC = 0;
	float scrollD = 0.5f;	
	float laneOffset = 0.0f;
		
	/**
	 * reset() packs these from lightTint and darkTint, and update() overwrites them with fixed
	 * values every frame.
	 */
	float tint0;
	float tint1;
	float tint2;
	float tint3;
	
	float darkTint;
	float lightTint;
	
	Tween glow = null;
	
	// TIME
	long startTime = 0;
	float pausedTime = 0;
	float runTime = 0;
	
	/**
	 * Seconds on the results screen, zeroed when the run ends; it drives the music restart.
	 */
	float resultsTime = 0.0f;
	
	/**
	 * Set only when a single-player run beats the stored best; it gates the feedback prompts and a
	 * score reload.
	 */
	boolean newRecord = false;
	
	// REGION
	TextureAtlas.AtlasRegion lightRay = null;	
	
	SpriteEffect burstEffect = null;
	SpriteEffect endEffect = null;
	
	SpriteEffect idleEffect = null;
	TextureRegion [ ] sparkFrames = null;
	/**
	 * Stays -1 until the first walker is caught in a split run, and afterwards holds that walker's
	 * stage.
	 */
	int caughtPlayer = -1;
	
	// RECT
	private Rectangle buttonLeft, buttonRight;
	private Rectangle splitToggleButton, playButton;
	private Rectangle resumeButton, backButton;
	
	private Rectangle homeButton;
	
	private Rectangle replayButton;
	private Rectangle shareButton;
	private Rectangle exitButton;
	
	private Rectangle soundButton;
	private Rectangle musicButton;
	private Rectangle pauseButton;	
	
	private PointSpriteBatch trailBatch = null;
	
	/**
	 * Order per frame: music on the results screen, one tap or back step, running logic, then
	 * updates of the moving content.
	 */
	@Override
	public final void update(float delta)
	{		
		GameApp.tmpVector.x = 0;
		GameApp.tmpVector.y = 0;
		
		if ( state2 == 5 )
		{
			// Until 3 s have passed, and afterwards while it is playing, the music is faded in.
			// Once 3 s have passed and it has stopped, it is started again. resultsTime is zeroed
			// when the run ends.
			resultsTime += delta;
			
			if ( resultsTime >= 3.0f && !Assets.backgroundMusic.isPlaying( ) )
			{	
				Assets.startMusic( );
			}
			else
			{
				Assets.fadeInMusic(delta);
			}
		}
		
		// set when the pause menu is closed, so that touch does not steer the ball in this frame
		boolean move = false;
			
		// backPressed is set by onBackKey(). When set, it is consumed here as a back step
		// instead of a touch: the mode menu and results go to the main menu, running and paused
		// swap, and the level list returns to the mode menu. Other states ignore it.
		if ( Gdx.input.justTouched( ) || backPressed ) 
		{
			// INPUT
			if ( !backPressed )
			{				
				// POS
				GameApp.orthoCamera.unproject(GameApp.tmpVector.set(Gdx.input.getX(), 
				Gdx.input.getY(), 0));
				
				// Only the branch for the state current at the tap is tested, so a tap causes at
				// most one state change per frame.
				if ( state2 == 0 )
				{
					if ( PointInRect.containsPoint( splitToggleButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// TOGGLE
						SaveData.splitScreen = !SaveData.splitScreen;
					}
					else
					if ( PointInRect.containsPoint( playButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// The start-distance list opens only without split screen and with a best
						// of at least 50 m. Example: best 49.9 gives 2.495, which is below 2.5, so
						// the run starts at once from 0 m.
						if ( !SaveData.splitScreen && !( SaveData.bestScores[wayCount - 2].getValue( ) / 20.0f < 2.5f ) )
						{
							state2 = 1;
						}
						else
						{
							startRun( );
							
							state2 = 2;
							// Taken after startRun(), so the score cap counts time from this
							// point.
							startTime = System.nanoTime( );							
						}
					}
					else
					if ( PointInRect.containsPoint( homeButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// GAME
						owner.setScreen(new MainMenuScreen(owner), 0.0f);
					}
				}
				else		
				if ( state2 == 2 )
				{
					// The in-run buttons: sound, music and pause.
					if ( PointInRect.containsPoint( soundButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// Marks settings as changed so the new toggle can be stored.
						SaveData.dirty = true;
						
						SaveData.soundEnabled = !SaveData.soundEnabled;
					}
					else
					if ( PointInRect.containsPoint( musicButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// MUSIC
						SaveData.dirty = true;
						
						SaveData.musicEnabled = SaveData.musicEnabled ? false : true;
						
						// Music starts or stops right away to follow the new setting.
						if ( SaveData.musicEnabled )
						{
							Assets.resumeMusic( );
						}
						else
						{
							Assets.stopMusic( );
						}
					}
					else
					if ( PointInRect.containsPoint( pauseButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// GAME
						state2 = 3;
					}
				}
				else
				if ( state2 == 3 )
				{
					if ( PointInRect.containsPoint( resumeButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// GAME
						state2 = 2;
						
						// Keeps this same tap from steering a walker in the running block below.
						move = true;
					}
					else
					if ( PointInRect.containsPoint( backButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// GAME
						owner.setScreen(new MainMenuScreen(owner), 0.0f);
					}
				}
				else
				if ( state2 == 5 )
				{
					if ( PointInRect.containsPoint( replayButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// LIKE
						if ( newRecord && SaveData.bestScores[wayCount - 2].getValue( ) > 10 )
						{
							if ( SaveData.likeResult == 0 )
							{
								if ( SaveData.likeInterval > 0 )
								{
									SaveData.likeInterval--;
								}
								else
								{
									state2 = 6;
									SaveData.likeInterval = 3;
								}
							}
							else
							if ( SaveData.likeResult == 1 && !( SaveData.likeRate ) )
							{
								if ( SaveData.likeInterval > 0 )
								{
									SaveData.likeInterval--;
								}
								else
								{
									state2 = 7;
									SaveData.likeInterval = 5;
								}
							}
						}
						
						// GAME
						if ( state2 == 5 )
						{
							reset( );
						}
					}
					else
					if ( PointInRect.containsPoint( shareButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// SHARE
						int v = ( int )SaveData.bestScores[wayCount - 2].getValue( );
						
						String post;							
						
						if ( !GameApp.russianLocale )
						{
							post = "WOW! I reached " + v + "m in Don't Touch The Red Ball. Try to beat me. ;)";
						}
						else
						{
							post = "ОМГ! Я добрался до " + v + "m в Don't Touch The Red Ball. Сможешь перебить? ;)";
						}
						
						GameApp.shareGame( post );												
					}
					else
					if ( PointInRect.containsPoint( exitButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// GAME
						owner.setScreen(new MainMenuScreen(owner), 0.0f);
					}
					else
					if ( PointInRect.containsPoint( buttonRight, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// Uses the same id expression as loadScores and submitScore.
						GameApp.showLeaderboard( wayCount - 2 + 256 );
					}
					else
					if ( PointInRect.containsPoint( buttonLeft, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						GameApp.showAchievements( );
					}
				}
				else
				if ( state2 == 6 )
				{
					if ( PointInRect.containsPoint( resumeButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// LIKE
						SaveData.likeResult = 1;
						
						GameApp.trackLikePressed( );
						
						reset( );
					}
					else
					if ( PointInRect.containsPoint( backButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// LIKE
						SaveData.likeResult = 0;					
						
						GameApp.trackDislikePressed( );
						
						reset( );
					}
				}
				else
				if ( state2 == 7 )
				{
					if ( PointInRect.containsPoint( resumeButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// LIKE
						SaveData.likeRate = true;
						
						GameApp.openStoreLink( );
						
						reset( );
					}
					else
					if ( PointInRect.containsPoint( backButton, GameApp.tmpVector.x, GameApp.tmpVector.y ) )
					{
						// FX
						Assets.playTick( );
						
						// LIKE
						SaveData.likeRate = false;
						
						// RESET
						reset( );
					}
				}
				else
				if ( state2 == 1 )
				{
					// Every row is tested, but rows do not overlap, so at most one matches. A
					// locked row does nothing.
					int s = levelButtons.length;
					
					for ( int i = 0; i < s; i++ )
					{
						if ( PointInRect.containsPoint( levelButtons[ i ], GameApp.tmpVector.x, GameApp.tmpVector.y ) )
						{
							// Same unlock rule as the drawing: row i needs a best above 50 * i m,
							// so row 0 needs any best above 0.
							if ( SaveData.bestScores[wayCount - 2].getValue( ) / 20.0f > 2.5f * ( i + 0 ) )
							{	
								levelIndex = i;
								
								// SpeedUp
								baseSpeed += 0.04f * i;
								
								currentSpeed += 0.04f * i;
								
								switchSpeed += 0.04f * i;
								
								// FX
								Assets.playTick( );
								
								startRun( );
								
								state2 = 2;
								startTime = System.nanoTime( );
							}
						}
					}
				}
			}
			else
			{
				// Cleared first so that one back press acts once. In states 4, 6 and 7 it is
				// cleared and nothing else happens.
				backPressed = false;
				
				// FX
				Assets.playTick( );
				
				if ( state2 == 0 )
				{
					owner.setScreen( new MainMenuScreen(owner), 0.0f );
				}
				else
				if ( state2 == 2 )
				{
					state2 = 3;
				}
				else
				if ( state2 == 3 )
				{
					state2 = 2;
				}
				else
				if ( state2 == 1 )
				{
					state2 = 0;
				}
				else
				if ( state2 == 5 )
				{
					owner.setScreen( new MainMenuScreen(owner), 0.0f );
				}
			}
		}
		
		if ( state2 == 2 )
		{
			runTime += delta;
			
			spawnTimer += delta;
			
			// Whole seconds of the current 10 s step.
			secondsElapsed = (int) spawnTimer;
			
			// LABEL
			fadeAlpha = 1.0f;
			
			// SPEEDUP
			if ( spawnTimer > 10.0f )
			{
				// One step happens every 10 s of running. First the red ball count grows by one per
				// step from wayCount * 10 to wayCount * 14 (2 lanes: 20 to 28, over 80 s). After
				// that the speed swings in 0.025 steps between baseSpeed and baseSpeed + 0.5 and
				// back, about 20 steps each way, and switchSpeed follows the same steps. Each
				// step also feeds speedMean.
				if(redBalls.size() < wayCount * 14)
				{
					Target redBall = new Target(this,  redBalls.size( ), 0 );
					redBall.color.set(1, 0, 0, 0.85f);
					
					redBall.spawn( 1 );
					
					redBalls.add( redBall );
					
					// SYNC
					speedMean.addValue( currentSpeed );
				}
				else
				if(speedingUp)
				{
					// NORMAL
					currentSpeed += 0.025f;
					switchSpeed += 0.025f;
					
					if(currentSpeed >= baseSpeed + 0.50f)
					{
						speedingUp = false;
					}
					
					// SYNC
					speedMean.addValue( currentSpeed );
				}
				else
				if(!speedingUp)
				{
					currentSpeed -= 0.025f;
					switchSpeed -= 0.025f;
					
					if(currentSpeed < baseSpeed)
					{
						speedingUp = true;
					}
					
					// SYNC
					speedMean.addValue( currentSpeed );
				}

				spawnTimer = 0;
			}
			
			// DISTANCE
			distance.addValue( currentSpeed * 0.35f * delta );
			
			// BACKGROUND
			scrollA += currentSpeed * 0.021f * delta;
			scrollB += currentSpeed * 0.035f * delta;
			scrollC += currentSpeed * 0.065f * delta;
			scrollD += currentSpeed * 0.095f * delta;
			laneOffset += currentSpeed * 0.099f * delta;
			
			// TWEEN
			glow.alpha += glow.alphaSpeed * delta;
			glow.red += glow.redSpeed * delta;
			glow.green += glow.greenSpeed * delta;
			glow.blue += glow.blueSpeed * delta;
			
			// Each of the four glow values moves at its own rate and bounces: on crossing a bound
			// it is clamped and the rate's sign flips. alpha runs at 0.05 per second between
			// 0.25 and 0.55, so one sweep takes 6 s. The other three rates are below 0.01 per
			// second.
			if ( glow.alpha > glow.maxAlpha )
			{
				glow.alpha = glow.maxAlpha;
				glow.alphaSpeed = -glow.alphaSpeed;
			}
			else
			if ( glow.alpha < glow.minAlpha )
			{
				glow.alpha = glow.minAlpha;
				glow.alphaSpeed = -glow.alphaSpeed;
			}
			
			if ( glow.red > glow.maxRed )
			{
				glow.red = glow.maxRed;
				glow.redSpeed = -glow.redSpeed;
			}
			else
			if ( glow.red < glow.minRed )
			{
				glow.red = glow.minRed;
				glow.redSpeed = -glow.redSpeed;
			}
			
			if ( glow.green > glow.maxGreen )
			{
				glow.green = glow.maxGreen;
				glow.greenSpeed = -glow.greenSpeed;
			}
			else
			if ( glow.green < glow.minGreen )
			{
				glow.green = glow.minGreen;
				glow.greenSpeed = -glow.greenSpeed;
			}
			
			if ( glow.blue > glow.maxBlue )
			{
				glow.blue = glow.maxBlue;
				glow.blueSpeed = -glow.blueSpeed;
			}
			else
			if ( glow.blue < glow.minBlue )
			{
				glow.blue = glow.minBlue;
				glow.blueSpeed = -glow.blueSpeed;
			}
			
			// MOVEMENT
			float vel0 = 0f;
			float vel1 = 0f;
			
			int count = runners.size( );
			PathWalker walker = null;
			
			for ( int i = 0; i < count; i++ )
			{
				walker = runners.get( i );
				
				// Input is read only for a walker that is not already switching lanes, and not in
				// the frame the pause menu was closed.
				if ( !walker.moving && !move )
				{	
					// Up to three pointers are checked; a later pointer overwrites the direction
					// from an earlier one.
					for ( int j = 0; j < 3; j++ )
					{			
						if ( Gdx.input.isTouched( j ) )
						{
							// POS
							GameApp.orthoCamera.unproject(GameApp.tmpVector.set(Gdx.input.getX(j), 
							Gdx.input.getY(j), 0));					
							
							if ( !SaveData.splitScreen		)
							{
								// The touch is compared with the walker's lane centre. Example
								// with 3 lanes and the walker in lane 1 (x 600): a touch at 700
								// gives +1, and a touch at 500, or exactly at 600, gives -1.
								if ( GameApp.tmpVector.x > lanePositions[ walker.pathIndex ] )
								{
									vel0 = 1;
								}
								else
								{
									vel0 = -1;
								}
							}
							else
							if ( GameApp.tmpVector.y < 960 && i == 0 ) // Player #1
							{
								if ( GameApp.tmpVector.x > lanePositions[ walker.pathIndex ] )
								{
									vel0 = 1;
								}
								else
								{
									vel0 = -1;
								}
							}
							else
							if ( GameApp.tmpVector.y > 960 && i == 1 ) // Player #2, mirrored view
							{
								// Player 2's lane is mirrored before comparing. Example with 2
								// lanes and player 2 in lane 1 (x 800), shown at 400: a touch at
								// 700 lies to its right and gives -1, toward lane 0, which shows
								// at 800, so the ball moves toward the touched side.
								float pos = 1200 - lanePositions[ walker.pathIndex ];
								
								if ( GameApp.tmpVector.x > pos )
								{
									vel1 = -1;
								}
								else
								{
									vel1 = 1;
								}
							}
						}
					}					
					
					// KEYBOARD
					if ( Gdx.input.isKeyPressed( Input.Keys.DPAD_LEFT ) )
					{
						vel0 = -1;
					}		
					
					if ( Gdx.input.isKeyPressed( Input.Keys.DPAD_RIGHT ) )
					{
						vel0 = 1;
					}
				}				
			}
			
			if ( vel0 != 0 && runners.size( ) > 0 )
			{
				walker = runners.get( 0 );
				
				walker.velocity = vel0;
				// Switch speed and deceleration scale with switchSpeed. Example with 3 lanes
				// (0.92): speed 345 * 0.92 = 317.4 and speedDecay 317.4 / 2 * 0.92 ≈ 146.
				walker.speed = 345f * switchSpeed;
				// speedDecay is computed from the new speed, so it must be set after it.
				walker.speedDecay = walker.speed / 2 * switchSpeed;
				
				// The switch sound plays only when a move is possible; at an edge lane the walker
				// still gets the new velocity and speed, but no sound plays.
				if ( ( vel0 > 0 && walker.pathIndex < wayCount - 1 ) || 
				( vel0 < 0 && walker.pathIndex > 0 ) ) Assets.playSwitch( );
			}
			
			if ( vel1 != 0 && runners.size( ) > 1 )
			{
				walker = runners.get( 1 );
				
				walker.velocity = vel1;
				walker.speed = 345f * switchSpeed;
				walker.speedDecay = walker.speed / 2 * switchSpeed;
				
				if ( ( vel1 > 0 && walker.pathIndex < wayCount - 1 ) || 
				( vel1 < 0 && walker.pathIndex > 0 ) ) Assets.playSwitch( );
			}
		}
		
		// CONTENT
		if ( state2 == 2 ||
		state2 == 4 )
		{
			int s = redBalls.size( );
			
			for ( int i = 0; i < s; i++ )
			{
				redBalls.get( i ).update( delta );
			}
			
			int countA = flares.size( );
			int countB = 0;
			
			for ( int i = 0; i < countA; i++ )
			{
				countB = flares.get( i ).size( );
				
				for ( int j = 0; j < countB; j++ )
				{
					// Only the first screen's flares run freely; each second-screen flare runs on
					// its own until both it and its source pass y 1920, and then it is snapped
					// back to the source.
					if ( i == 0 )
					{
						flares.get( i ).get( j ).update( delta );
					}					
					else
					{
						Target src = flares.get( 0 ).get( j );
						Target dst = flares.get( 1 ).get( j );
						
						if ( src.y > 1920 &&
						dst.y > 1920 )
						{
							// both off screen: the second screen's flare follows the first one
							dst.x = src.x;
							dst.y = src.y;
							
							dst.velocityX = src.velocityX;
							dst.velocityY = src.velocityY;
							
							dst.speed = src.speed;							
						}
						else
						{
							// UPDATE
							flares.get( i ).get( j ).update( delta );
						}						
					}
				}
			}			
			
			int n = runners.size( );
			
			for ( int i = 0; i < n; i++ )
			{
				// A true return means the walker is out. The burst is sized 1600 square and
				// centred on it; for player 2 the centre is mirrored so it matches where that
				// walker is drawn.
				if ( runners.get( i ).update( delta ) )
				{
					burstEffect.sprite.setSize( 1600f, 1600f );
					burstEffect.sprite.setOriginCenter( );
					
					if ( !SaveData.splitScreen		)
					{
						burstEffect.sprite.setCenter(runners.get(i).posX, 
						runners.get(i).posY );
					}
					else
					if ( i == 0 ) // Player #1
					{
						burstEffect.sprite.setCenter(runners.get(i).posX, 
						runners.get(i).posY );
					}
					else // Player #2
					{
						burstEffect.sprite.setCenter(1200 - runners.get(i).posX, 
						1920 - runners.get(i).posY );
					}
					
					// Only the first walker to go out is recorded. caughtPlayer holds that walker's
					// stage, so 0 means player 1 was caught. player2Wins then counts a player 2
					// win and player1Wins counts a player 1 win, matching the labels on the results
					// screen.
					if (SaveData.splitScreen && caughtPlayer == -1 )
					{
						caughtPlayer = runners.get(i).stage;
						
						if ( caughtPlayer == 0 )
						{
							SaveData.player2Wins[wayCount - 2]++;
						}
						else
						{
							SaveData.player1Wins[wayCount - 2]++;
						}						
					}					
					
					// n is refreshed after the removal so the loop bound matches the shorter list.
					runners.remove( i );					
					n = runners.size( );
				}
			}
			
			if ( !SaveData.splitScreen	)
			{
				if ( state2 != 4 )
				{
					int count = runners.size( );
					
					// Single player ends when no walker is left.
					boolean dead = count == 0;
					
					if ( dead )
					{
						// MUSIC
						Assets.stopMusic( );
						resultsTime = 0;
						
						// TIME
						float estimate = 5.0f + ( ( System.nanoTime( ) - startTime ) / 1E09F - pausedTime );
						
						// The prediction is mean speed times (estimate * 0.35), the same 0.35 m
						// per speed unit per second that the distance uses. estimate is the
						// wall-clock seconds since startTime, minus paused seconds (pausedTime), plus
						// 5 s of slack. Example: 100 s since start, 10 s paused and a mean speed
						// of 1.2 give (5 + 90) * 0.35 * 1.2 = 39.9 m. Until speedMean holds its 10
						// samples, the current speed is used instead.
						float predicted = ( speedMean.hasEnoughData( ) ? speedMean.getMean( ) : currentSpeed ) * ( estimate * 0.35f );
						
						// the measured distance is capped by the one expected from the run time
						float measured = this.distance.getValue( );
						// Example: measured 42 m, predicted 39.9 m and start row 1 give 39.9 + 50
						// = 89.9 m.
						float result = ( !( measured > predicted ) ? measured : predicted ) + 50f * levelIndex;
						
						// The last score is stored after every run and flagged for a local save
						// and a cloud write.
						SaveData.lastScores[wayCount - 2].setValue(result);
						SaveData.dirty = true;
						SaveData.cloudWritePending = true;						
						
						// Only a result strictly above the stored best counts as a record;
						// settings are saved at once when it does.
						if ( SaveData.bestScores[wayCount - 2].getValue( ) < result)
						{
							newRecord = true;
							
							SaveData.bestScores[wayCount - 2].setValue(result);
							SaveData.saveSettings();
						}						
						
						// APP		
						GameApp.submitScore( wayCount - 2 + 256, (int) SaveData.bestScores[wayCount - 2].getValue( ) );
						GameApp.trackEvent("game_progress", "last_run", "way_" + wayCount, (long)result);						
						
						// The else-if chain unlocks only the highest threshold reached.
						// Subtracting 3.5 makes the thresholds 10, 50, 100, 300, 500, 750 and 1000
						// m. Example: 320 m gives 316.5, at least 296.5, so achievement 3.
						float reached = result - 3.5f;
						
						if(reached >= 996.5f)
						{
							GameApp.unlockAchievement( 6 );
						}
						else
						if(reached >= 746.5f)
						{
							GameApp.unlockAchievement( 5 );
						}
						else
						if(reached >= 496.5f)
						{
							GameApp.unlockAchievement( 4 );
						}
						else
						if(reached >= 296.5f)
						{
							GameApp.unlockAchievement( 3 );
						}
						else
						if(reached >= 96.5f)
						{
							GameApp.unlockAchievement( 2 );
						}
						else
						if(reached >= 46.5f)
						{
							GameApp.unlockAchievement( 1 );
						}
						else
						if(reached >= 6.5f)
						{
							GameApp.unlockAchievement( 0 );
						}
						
						// Scores are requested again after a record so the shown rank can refresh.
						if ( newRecord ) GameApp.loadScores( wayCount - 2 + 256 );
						
						// NEXT
						state2 = 4;
					}
				}
				else
				{
					// update() returns false once the burst has finished, which moves the screen
					// to results.
					boolean done = !burstEffect.update( delta );
					
					if ( done )
					{
						state2 = 5;
						
						GameApp.setBannerVisible( true );
					}
				}
			}
			else // SPLIT SCREEN
			{
				if ( state2 != 4 )
				{
					int count = runners.size( );
					
					// Split screen ends as soon as one of the two walkers is caught; no score is
					// stored for it.
					boolean dead = count == 1;
					
					if ( dead )
					{
						// MUSIC
						Assets.stopMusic( );
						resultsTime = 0;
						
						// NEXT
						state2 = 4;						
					}
				}
				else
				{
					boolean done = !burstEffect.update( delta );
					
					if ( done )
					{
						state2 = 5;						
						GameApp.setBannerVisible( true );
					}
				}				
			}
			
			// PARTICLES
			if ( endEffect != null )
			{
				// The end effect is dropped once it reports it has finished.
				boolean done = !endEffect.update(delta);
				
				if ( done ) endEffect = null;
			}
			
			// IDLE
			if ( idleEffect != null )
			{				
				idleEffect.update( delta );
			}
		}
		else
		if ( state2 == 3 )
		{
			// Only time in state 3 is added; menu time before a run is excluded because startTime
			// is taken when the run starts.
			pausedTime += delta;
		}
		
		// TINT
		tint0 = Assets.packColor( 0.30f, 0.45f, 0.30f, 0.25f );
		tint1 = Assets.packColor( 0.20f, 0.40f, 0.20f, 0.25f );
		
		tint2 = Assets.packColor( 0.20f, 0.40f, 0.20f, 0.25f );
		tint3 = Assets.packColor( 0.30f, 0.45f, 0.30f, 0.25f );	
	}
	
	@Override
	public final void onBackKey()
	{
		// Only a flag; update() handles it on the next frame, so every state change still happens
		// inside update().
		backPressed = true;
	}
	
	@Override
	public final void draw(float delta)
	{
		// Culling is off, so quads with reversed winding, such as text drawn with a negative
		// scale, are not discarded.
		Gdx.gl.glDisable( GL20.GL_CULL_FACE );
		
		// STATE
		if ( state2 == 2 ||
		state2 == 4 )
		{
			float x, y, w, h;
			
			// STENCIL		
			if ( SaveData.splitScreen	)
			{
				x = 0;
				y = 0;
				
				w = 1200;
				h = 960;
			
				GameApp.spriteBatch.setProjectionMatrix( GameApp.orthoCamera.combined );
				GameApp.spriteBatch.begin( );
				
				Gdx.gl.glEnable( GL20.GL_STENCIL_TEST );
				Gdx.gl.glStencilFunc( GL20.GL_ALWAYS, 1, 0xFF );
				Gdx.gl.glStencilOp( GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE );
				
				// Alpha 0 leaves the colour unchanged, but the fragments still pass and write the
				// stencil value.
				GameApp.spriteBatch.setColor( 1f, 1f, 1f, 0f );
				GameApp.spriteBatch.draw( Assets.whiteSquare, x, y, w, h );
				GameApp.spriteBatch.end( );
				
				GameApp.spriteBatch.begin( );
				
				Gdx.gl.glEnable( GL20.GL_STENCIL_TEST );
				Gdx.gl.glStencilFunc( GL20.GL_ALWAYS, 2, 0xFF );
				Gdx.gl.glStencilOp( GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE );
				
				x = 0;
				y = 960;
				
				w = 1200;
				h = 960;
				
				GameApp.spriteBatch.setColor(1f, 1f, 1f, 0f);
				GameApp.spriteBatch.draw(Assets.whiteSquare, x, y, w, h);
				GameApp.spriteBatch.end( );
				
				Gdx.gl.glDisable( GL20.GL_STENCIL_TEST );				
			}
			
			// VIEWPORT	
			screenIndex = 0;
			
			while ( screenIndex < screenCount )
			{
				// Each pass sets its band: the whole field, or the bottom half unflipped, or the
				// top half flipped.
				if ( !SaveData.splitScreen	)
				{
					viewBottom = 0.0f;	
					viewHeight = 1920;
						
					flipView = false;
				}
				else
				if ( screenIndex == 0 ) // Player #1
				{
					viewBottom = 0.0f;	
					viewHeight = 960;
						
					flipView = false;
				}
				else // Player #2
				{
					viewBottom = 960;
					viewHeight = 960;
					
					flipView = true;
				}
				
				// SPRITE
				GameApp.spriteBatch.begin( );			

				GameApp.spriteBatch.enableBlending( );
				GameApp.spriteBatch.setColor( 1, 1, 1, 1 );			
				
				if ( SaveData.splitScreen	)
				{
					// STENCIL
					Gdx.gl.glEnable( GL20.GL_STENCIL_TEST );
					// Draws only where the stencil equals screenIndex + 1, that is inside this
					// pass's half.
					Gdx.gl.glStencilFunc( GL20.GL_EQUAL, screenIndex + 1, 0xFF );
					Gdx.gl.glStencilOp( GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP );
				}
				
				x = 0;
				y = viewBottom;				
				
				w = 1200;
				h = viewHeight;
				
				// The glow tween's current colour tints the second background layer.
				float v = glow.packedColor( );
				
				// BACKGROUND		
				float c = Assets.packColor( 0.85f, 0.85f, 0.85f, 1f );
				
				Assets.drawRegion(Assets.bgTexture, x, y, w, h, c, c, c, c, scrollA, flipView, flipA, state2 != 2);
				Assets.drawRegion(Assets.bgSetTextures[bgIndex], x, y, w, h, v, v, v, v, scrollB, flipView, flipB, state2 != 2);				
				
				// LANE
				if ( screenIndex == 0 ) frameTimer += delta;
				
				// The light-ray frame advances every 0.065 s and wraps at the number of ray
				// textures. The timer runs in the first pass only, so both halves show one frame.
				if ( frameTimer > 0.065f )
				{
					frameTimer = 0.0f;
					
					frame++;
					
					if ( frame >= Assets.lightRayTextures.length )	frame = 0;
				}
				
				c = Assets.packColor( 0.65f, 0.65f, 1f, 0.80f );
				
				for ( int i = 0; i < wayCount; i++ )
				{
					// A 40-wide strip centred on each lane; each lane's scroll is offset by a
					// further 0.35, so neighbouring rays are out of step.
					Assets.drawRegion(Assets.lightRayTextures[frame], lanePositions[i] - 20, y, 40, h, c, c, c, c, laneOffset + i * 0.35f, flipView, false, state2 != 2);
				}			
				
				// FONT
				Assets.consolasFont.getData().setScale(1);
				
				if ( !SaveData.splitScreen	)
				{
					int markCount = markers.size( );
					
					for ( int m = 0; m < markCount; m++ )
					{
						Marker mark = markers.get( m );							
						
						// Offset in metres from the shown distance, start row included; 300 units
						// per metre from the walker line at 864. Example: a mark at 10 m with 9 m
						// shown lands at 864 + 300 = 1164, and marks about 2.9 m behind to 3.5 m
						// ahead are visible.
						float v1 = mark.metres - ( distance.getValue() + 50f * levelIndex );
						
						Assets.consolasFont.setColor(1, 1, 1, 1);
						
						v1 = 864f + v1 * 300f;
						
						if ( v1 > 0 && v1 < 1920 )
						{
							float alphaText = 1f;
							
							float red = 1.0f, green = 1.0f, blue = 1.0f;
							
							float size = 5.0f;
							
							Assets.consolasFont.getData().setScale( 1f );
							
							if ( mark.kind == 0 )
							{
								red = 1.0f;
								blue = 1.0f;
								alphaText = 0.80f;
								
								Assets.consolasFont.draw(GameApp.spriteBatch, "Your last result", 20f, 45.0f + v1);
								
								green = 1.0f;
								size = 5.0f;
							}
							else
							if ( mark.kind == 1 )
							{
								red = 1.0f;
								blue = 1.0f;
								alphaText = 0.80f;
								
								Assets.consolasFont.draw(GameApp.spriteBatch, "Your best result", 20f, 45.0f + v1);
								
								green = 1.0f;
								size = 5.0f;
							}
							else
							if ( mark.kind == 2 )
							{
								// level start marks are highlighted
								if ( ( ( ( int )mark.metres ) % 50 ) == 0 &&
								!( mark.metres > ( levelButtons.length - 1 ) * 50 ) )
								{
									// Marks at 50 to 300 m in steps of 50 qualify; 300 is
									// (levelButtons.length - 1) * 50 with seven buttons. Only
									// marks at start levels are highlighted.
									red = 0.8f;
									green = 0.8f;
									blue = 0.1f;
									
									alphaText = 0.85f;
									
									size = 3.0f;
									
									Assets.consolasFont.setColor(0.8f, 0.8f, 0.1f, 0.85f);
								}
								else
								{
									red = 0.2f;
									green = 0.2f;
									blue = 0.4f;
									
									alphaText = 0.85f;
									
									size = 2.0f;
								}
								
								int d = (int) mark.metres;
								
								Assets.consolasFont.draw(GameApp.spriteBatch, d + "m", 20f, 45.0f + v1);
							}
							
							// LINE
							if ( v1 >= 864f ) GameApp.spriteBatch.setColor(red, green, blue, alphaText);
							else GameApp.spriteBatch.setColor(red, green, blue, alphaText * 0.35f);
							
							GameApp.spriteBatch.draw(Assets.whiteSquare, 0, v1 - size, 1200, size * 2);
						}
						else // UPDATE
						if ( mark.kind == 2 && v1 < -20 )
						{
							mark.metres += 10f;
						}
					}
				}
				else // SPLIT SCREEN
				{
					int markCount = markers.size( );
					
					for ( int m = 0; m < markCount; m++ )
					{
						Marker mark = markers.get( m );							
						
						// Split marks use the split walker height 115.2 as their zero line and no
						// start row offset; only running marks are drawn.
						float v1 = ( mark.metres - distance.getValue( ) ) * 300f + 115.2f;
						
						if ( mark.kind == 2 )
						{
							if ( v1 > 0 && v1 < 1920 )
							{
								int d = (int) mark.metres;
								
								float offsetX, offsetY;
								
								if ( screenIndex == 0 )
								{
									offsetY = 0f;
									offsetX = 0f;
								}
								else
								{
									// The second pass draws the label with a negative scale and
									// mirrors its height to 1920 - v1, with a right-hand x offset,
									// so it reads the right way for player 2.
									Assets.consolasFont.getData().setScale( -1 );
									
									offsetX = 1160f;
									v1 = 1920 - v1;
									offsetY = 90f;
								}
								
								Assets.consolasFont.draw(GameApp.spriteBatch, d + "m", offsetX + 20.0f, 45.0f + v1 - offsetY);								
								
								if ( v1 >= 115.2f )
								{
									GameApp.spriteBatch.setColor(0.2f, 0.2f, 0.4f, 0.85f);
								}
								else
								{
									// 0.2975 is 0.85 * 0.35, the same dimming that single player
									// uses for passed lines.
									GameApp.spriteBatch.setColor(0.2f, 0.2f, 0.4f, 0.2975f); 
								}
								
								GameApp.spriteBatch.draw(Assets.whiteSquare, 0, v1 - 2.0f, 1200, 4.0f);
							}
							else // UPDATE
							if ( v1 <  -20 )
							{
								mark.metres += 10f;
							}
						}
					}
				}
				
				// RED BALLS
				int s1 = redBalls.size( );
				
				for ( int i = 0; i < s1; i++ )
				{
					redBalls.get( i ).drawSprite( );
				}
				
				// SPRITE		
				GameApp.spriteBatch.end( );
				
				screenIndex++;
			}
			
			// STATE
			GameApp.spriteBatch.begin( );			

			GameApp.spriteBatch.enableBlending( );
			
			// The overlay spans both halves, so the stencil test is turned off for it.
			Gdx.gl.glDisable( GL20.GL_STENCIL_TEST );
			
			// DIVIDER
			if ( SaveData.splitScreen	)
			{
				// A 6-unit white bar from 957 to 963, centred on the 960 split line.
				GameApp.spriteBatch.setColor( 1f, 1f, 1f, 1f );
				
				x = 0;
				y = 957;
				
				w = 1200;
				h = 6;
				
				GameApp.spriteBatch.draw(Assets.whiteSquare, x, y, w, h);	
			}
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.10f);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, soundButton.x, soundButton.y, soundButton.width, soundButton.height);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.50f);			
			GameApp.spriteBatch.draw(Assets.whiteCircle2, soundButton.x, soundButton.y, soundButton.width, soundButton.height);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.10f);
			GameApp.spriteBatch.draw(Assets.whiteCircle1, musicButton.x, musicButton.y, musicButton.width, musicButton.height);
			
			GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.50f);			
			GameApp.spriteBatch.draw(Assets.whiteCircle2, musicButton.x, musicButton.y, musicButton.width, musicButton.height);			
			
			if ( GameApp.platformId == 1 ) // iOS
			{
				GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.10f);
				GameApp.spriteBatch.draw(Assets.whiteCircle1, pauseButton.x, pauseButton.y, pauseButton.width, pauseButton.height);
				
				GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.50f);			
				GameApp.spriteBatch.draw(Assets.whiteCircle2, pauseButton.x, pauseButton.y, pauseButton.width, pauseButton.height);
				
				// GUI
				final float spacing = 10.0f * GameApp.getScale( );
				final float thickness = 18.0f * GameApp.getScale( );
				
				GameApp.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.9f);
				
				x = pauseButton.x + pauseButton.width * 0.5f - spacing - thickness;
				y = pauseButton.y + 40.0f;
				
				w = thickness;
				h = 80.0f;				
				
				GameApp.spriteBatch.draw(Assets.whiteHStick1, x, y, w, h);
				
				x = pauseButton.x + pauseButton.width * 0.5f + spacing;
				y = pauseButton.y + 40.0f;
				
				w = thickness;
				h = 80.0f;				
				
				GameApp.spriteBatch.draw(Assets.whiteHStick1, x, y, w, h);
			}
			
			if ( SaveData.soundEnabled )
			{
				// Only the width is multiplied by getScale(), matching how the button rectangles
				// themselves are widened.
				w = Assets.menuSoundOn.getRegionWidth( ) * 2.0f * GameApp.getScale();
				h = Assets.menuSoundOn.getRegionHeight( ) * 2.0f;
				
				x = soundButton.x + soundButton.width * 0.5f - 0.5f * w;
				y = soundButton.y + soundButton.height * 0.5f - 0.5f * h;
				
				GameApp.spriteBatch.draw(Assets.menuSoundOn, x, y, w, h);
			}
			else
			{
				w = Assets.menuSoundOff.getRegionWidth( ) * 2.0f * GameApp.getScale();
				h = Assets.menuSoundOff.getRegionHeight( ) * 2.0f;
				
				x = soundButton.x + soundButton.width * 0.5f - 0.5f * w;
				y = soundButton.y + soundButton.height * 0.5f - 0.5f * h;
				
				GameApp.spriteBatch.draw(Assets.menuSoundOff, x, y, w, h);
			}
			
			if ( SaveData.musicEnabled )
			{
				w = Assets.menuMusicOn.getRegionWidth( ) * 0.85f * GameApp.getScale();
				h = Assets.menuMusicOn.getRegionHeight( ) * 0.85f;
				
				x = musicButton.x + musicButton.width * 0.5f - 0.5f * w;
				y = musicButton.y + musicButton.height * 0.5f - 0.5f * h;
				
				GameApp.spriteBatch.draw(Assets.menuMusicOn, x, y, w, h);
			}
			else
			{
				w = Assets.menuMusicOff.getRegionWidth( ) * 0.85f * GameApp.getScale();
				h = Assets.menuMusicOff.getRegionHeight( ) * 0.85f;
				
				x = musicButton.x + musicButton.width * 0.5f - 0.5f * w;
				y = musicButton.y + musicButton.height * 0.5f - 0.5f * h;
				
				GameApp.spriteBatch.draw(Assets.menuMusicOff, x, y, w, h);
			}
			
			// SPRITE		
			GameApp.spriteBatch.end( );
			
			// PARTICLES
			if ( SaveData.splitScreen	)
			{
				// STENCIL
				Gdx.gl.glEnable( GL20.GL_STENCIL_TEST );
				Gdx.gl.glStencilFunc( GL20.GL_EQUAL, screenIndex + 1, 0xFF );
				Gdx.gl.glStencilOp( GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP );
			}
			
			screenIndex = 0;
			
			while ( screenIndex < screenCount )
			{
				if ( !SaveData.splitScreen	)
				{
					viewBottom = 0.0f;	
					viewHeight = 1920;
						
					flipView = false;
				}
				else
				{
					if ( screenIndex == 0 ) // Player #1
					{
						viewBottom = 0.0f;	
						viewHeight = 960;
							
						flipView = false;
					}
					else // Player #2
					{
						viewBottom = 960;
						viewHeight = 960;
						
						flipView = true;
					}
					
					// STENCIL
					Gdx.gl.glEnable( GL20.GL_STENCIL_TEST );
					Gdx.gl.glStencilFunc( GL20.GL_EQUAL, screenIndex + 1, 0xFF );
					Gdx.gl.glStencilOp( GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP );					
				}
				
				// The batch is built with the perspective camera; each pass switches it to the 2D
				// camera used by the sprites.
				trailBatch.setCamera( GameApp.orthoCamera );
				
				trailBatch.startPack( Assets.particleTexture, Assets.particleShader );
				
				// DOTS-1
				int n = runners.size( );
				PathWalker walker  = null;
				ParticleEmitter emitter = null;
				
				for ( int i = 0; i < n; i++ )
				{
					walker = runners.get( i );
					
					// A walker's trail is drawn only in the pass for its own stage.
					if ( walker.stage == screenIndex )
					{
						emitter = walker.renderer.orb;
						
						for ( int j = 0; j < emitter.particleCount; j++ )
						{
							if ( screenIndex == 0 )
							{
								tmpVector3.x = emitter.particles[ j ].position.x;
								tmpVector3.y = emitter.particles[ j ].position.y;
							}
							else
							{
								// Second-pass points are mirrored through the field centre, (x, y)
								// to (1200 - x, 1920 - y), matching the rotated top view.
								tmpVector3.x = 1200 - emitter.particles[ j ].position.x;
								tmpVector3.y = 1920 - emitter.particles[ j ].position.y;
							}
							
							if ( emitter.particles[ j ].life > 0 )
							{
								trailBatch.addPoint(tmpVector3, emitter.particles[ j ].color, emitter.particles[ j ].uvU, emitter.particles[ j ].uvV, emitter.particles[ j ].uvU + emitter.particles[ j ].uvWidth, emitter.particles[ j ].uvV + emitter.particles[ j ].uvWidth, emitter.particles[ j ].scale);
							}
						}
					}
				}
				
				// RED BALLS
				int s = redBalls.size( );
				
				for ( int i = 0; i < s; i++ )
				{
					emitter = redBalls.get( i ).halo.orb;
					
					for ( int j = 0; j < emitter.particleCount; j++ )
					{
						if ( screenIndex == 0 )
						{
							tmpVector3.x = emitter.particles[ j ].position.x;
							tmpVector3.y = emitter.particles[ j ].position.y;
						}
						else
						{
							tmpVector3.x = 1200 - emitter.particles[ j ].position.x;
							tmpVector3.y = 1920 - emitter.particles[ j ].position.y;
						}
						
						// Red ball particles outside the current half are not added, so the point
						// batch gets only this half's points.
						boolean ok = tmpVector3.y > viewBottom && 
						tmpVector3.y < viewBottom + viewHeight;
						
						if ( emitter.particles[ j ].life > 0 && ok )
						{
							trailBatch.addPoint(tmpVector3, emitter.particles[ j ].color, emitter.particles[ j ].uvU, emitter.particles[ j ].uvV, emitter.particles[ j ].uvU + emitter.particles[ j ].uvWidth, emitter.particles[ j ].uvV + emitter.particles[ j ].uvWidth, emitter.particles[ j ].scale);
						}
					}
				}
				
				int n1 = flares.size( );
				int n2 = 0;
				
				for ( int i = 0; i < n1; i++ )
				{
					// Each pass draws only its own flare list: [0] in the first pass, the mirrored
					// copy [1] in the second.
					if ( i != screenIndex ) continue;
					
					n2 = flares.get( i ).size( );
					
					for ( int j = 0; j < n2; j++ )
					{
						Target orb = flares.get( i ).get( j );
						
						if ( orb.active	)
						{
							// FLARES
							emitter = orb.halo.orb;
							
							for ( int k = 0; k < emitter.particleCount; k++ )
							{
								if ( screenIndex == 0 )
								{
									tmpVector3.x = emitter.particles[ k ].position.x;
									tmpVector3.y = emitter.particles[ k ].position.y;
								}
								else
								{
									tmpVector3.x = 1200 - emitter.particles[ k ].position.x;
									tmpVector3.y = 1920 - emitter.particles[ k ].position.y;
								}
								
								boolean ok = tmpVector3.y > viewBottom && 
								tmpVector3.y < viewBottom + viewHeight;
								
								if ( emitter.particles[ k ].life > 0 && ok )
								{
									trailBatch.addPoint(tmpVector3, emitter.particles[ k ].color, emitter.particles[ k ].uvU, emitter.particles[ k ].uvV, emitter.particles[ k ].uvU + emitter.particles[ k ].uvWidth, emitter.particles[ k ].uvV + emitter.particles[ k ].uvWidth, emitter.particles[ k ].scale);
								}
							}
						}
					}					
				}
				
				// PARTICLES
				trailBatch.render( );				
				
				// SPRITE
				GameApp.spriteBatch.setProjectionMatrix( GameApp.orthoCamera.combined );

				GameApp.spriteBatch.begin( );
									
				GameApp.spriteBatch.enableBlending( );
				
				// PARTICLES
				int count = redBalls.size( );
				
				for ( int i = 0; i < count; i++ )
				{
					redBalls.get( i ).drawEffects( );
				}
				
				count = flares.get( screenIndex ).size( );
				
				for ( int i = 0; i < count; i++ )
				{
					flares.get( screenIndex ).get( i ).drawEffects( );
				}
				
				// DOTS-1
				count = runners.size( );
				
				for ( int i = 0; i < count; i++ )
				{
					runners.get( i ).render( );
				}				
				
				// EFFECTS
				if ( state2 == 4 ) burstEffect.sprite.draw( GameApp.spriteBatch );
				if ( endEffect != null ) endEffect.sprite.draw( GameApp.spriteBatch );
				
				GameApp.spriteBatch.end( );
				
				screenIndex++;
			}
			
			GameApp.spriteBatch.begin( );			

			GameApp.spriteBatch.enableBlending( );
			
			Gdx.gl.glDisable( GL20.GL_STENCIL_TEST );
			
			// FPS
			if ( fpsReset )
			{
				fpsReset = false;			
				
				fpsMean.clear( );
			}
			
			// The raw current frame rate is drawn, not the mean.
			int fps = Gdx.graphics.getFramesPerSecond( );
			
			fpsMean.addValue( fps );
			
			Assets.consolasFont.getData().setScale( 1.0f );
			
			textBuilder.append( fps );
			
			Assets.consolasFont.draw(GameApp.spriteBatch, textBuilder.toString(), 10, 34 );
			textBuilder.setLength( 0 );
			
			// STARS
			if ( state2 == 2 )
			{
				// Player 1's count comes from runners[0]; in split screen player 2's from
				// runners[1], drawn upside down near the divider.
				if ( runners.size( ) > 0 )
				{			
					Assets.itcFont.setColor( 1, 1, 1, 0.55f);
					Assets.itcFont.getData().setScale( 0.85f, 0.7f);			
					
					textBuilder.append( "STARS : " ); 
					textBuilder.append( runners.get( 0 ).hitCount ); 
					
					// TOTAL
					textBuilder.append( "/" ); 
					textBuilder.append( targetStars );
					
					if ( !SaveData.splitScreen	)
					{
						Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 1010, 1890, 0, Align.center, false);
					}
					else
					{
						Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 1010, 930, 0, Align.center, false);
						
						textBuilder.setLength( 0 );
						
						textBuilder.append( "STARS : " ); 
						textBuilder.append( runners.get( 1 ).hitCount ); 
						
						// TOTAL
						textBuilder.append( "/" ); 
						textBuilder.append( targetStars );
						
						// Negative x and y scale turns the text 180 degrees for the player at the
						// top.
						Assets.itcFont.getData().setScale( -0.85f, -0.7f);
						Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 1010, 990, 0, Align.center, false);
					}
				}
				
				textBuilder.setLength( 0 );
			}
			
			// METERS
			textBuilder.append( ( int )(this.distance.getValue( ) + 50f * levelIndex) );
			textBuilder.append( "m" );
			
			Assets.itcFont.setColor( 1, 1, 1, 0.50f);		
			
			if ( !SaveData.splitScreen	)
			{
				Assets.itcFont.getData().setScale( 1.15f * GameApp.getScale( ), 1.0f);				
				Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ),  600, 764, 0, Align.center, false);
			}
			else
			{
				Assets.itcFont.getData().setScale( 1.00f * GameApp.getScale( ), 0.85f);
				Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 600, 65.2f, 0, Align.center, false);
				
				Assets.itcFont.getData().setScale( -1f * GameApp.getScale( ), -0.85f );
				
				Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 600, 1856, 0, Align.center, false);
			}
			
			textBuilder.setLength( 0 );
			
			// IMMORTAL
			Assets.itcFont.setColor( 1, 1, 0, 0.10f);
			
			// The walker height in each mode, so the IMMORTAL label sits 120 above player 1's ball
			// and 120 below player 2's mirrored ball.
			float limit;
			
			if ( !SaveData.splitScreen	)
			{
				limit = 864f;
			}
			else
			{
				limit = 115.2f;
			}
			
			if ( state2 == 2 )
			{
				if ( runners.size( ) > 0 && runners.get(0).charged )
				{
					Assets.itcFont.getData().setScale( 0.82f, 0.82f );		
					Assets.itcFont.draw( GameApp.spriteBatch, "IMMORTAL", 600, 120 + limit, 0, Align.center, false);
				}
				
				if ( SaveData.splitScreen && runners.get(1).charged)
				{
					Assets.itcFont.getData().setScale( -0.82f, -0.82f );		
					Assets.itcFont.draw( GameApp.spriteBatch, "IMMORTAL", 600, 1920 - limit - 120, 0, Align.center, false);
				}
			}
			
			// Faint player labels sit just below and just above the divider.
			if ( SaveData.splitScreen	)
			{
				Assets.itcFont.setColor( 1, 1, 1, 0.15f);
				Assets.itcFont.getData().setScale( 0.85f, 0.85f );			
				
				Assets.itcFont.draw(GameApp.spriteBatch, "Player #1", 600, 930, 0, Align.center, false);
				
				Assets.itcFont.getData().setScale( -0.85f, -0.85f );		
				
				Assets.itcFont.draw(GameApp.spriteBatch, "Player #2", 600, 990, 0, Align.center, false);
			}
			
			// SPRITE		
			GameApp.spriteBatch.end( );
		}		
		else
		if ( state2 == 0 )
		{			
			// SPRITE
			float x, y, w;
			
			GameApp.spriteBatch.begin( );			

			GameApp.spriteBatch.enableBlending( );
			GameApp.spriteBatch.setColor( 1, 1, 1, 1 );
			
			float c = Assets.packColor( 0.85f, 0.85f, 0.85f, 1f );
			
			// The menus draw static backgrounds with a fixed second layer, bgSetTextures[1], so
			// that array needs at least two textures.
			Assets.drawRegion(Assets.bgTexture, 0, 0, 1200, 1920, c, c, c, c, 0, false, false, true);
			
			c = Assets.packColor( 0.65f, 0.65f, 0.65f, 0.65f );
			
			Assets.drawRegion(Assets.bgSetTextures[1], 0, 0, 1200, 1920, c, c, c, c, 0, false, false, true);
			
			// SPRITE
			GameApp.spriteBatch.setColor( 1, 1, 1, 1 );
			
			GameApp.spriteBatch.draw( Assets.menuExit, homeButton.x , homeButton.y, homeButton.width, homeButton.height );
			
			// TEXT
			Assets.itcFont.setColor(1, 1, 1, 1);
			Assets.itcFont.getData().setScale(0.85f * GameApp.getScale( ), 0.70f);		
			
			Assets.itcFont.draw( GameApp.spriteBatch, "Don't Touch The Red Ball", 600, 1820, 0, Align.center, false);			
			
			Assets.itcFont.getData().setScale(0.85f * GameApp.getClampedScale( ), 0.70f );			
			
			Assets.itcFont.draw( GameApp.spriteBatch, "Collect The Star\nTo Become Immortal", 600, 1470, 0, Align.center, false);
			Assets.itcFont.draw( GameApp.spriteBatch, "Tap Left or Right Aside of The Ball\nTo Switch a Way", 600, 1120, 0, Align.center, false);			
			
			// TOGGLE
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );			
			GameApp.spriteBatch.draw(Assets.whiteSquare, splitToggleButton.x + 5.0f, splitToggleButton.y, splitToggleButton.width - 10.0f, splitToggleButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, splitToggleButton.x, splitToggleButton.y, splitToggleButton.width, splitToggleButton.height);
			
			// PLAY
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );			
			GameApp.spriteBatch.draw(Assets.whiteSquare, playButton.x + 5.0f, playButton.y, playButton.width - 10.0f, playButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, playButton.x, playButton.y, playButton.width, playButton.height);
			
			// TEXT
			Assets.itcFont.getData().setScale( 1.15f * GameApp.getScale( ), 1.0f );
			
			if ( !SaveData.splitScreen	)
			{
				Assets.itcFont.draw( GameApp.spriteBatch, "Split Screen : OFF", 600, splitToggleButton.y + 110, 0, Align.center, false);
			}
			else
			{
				Assets.itcFont.draw( GameApp.spriteBatch, "Split Screen : ON", 600, splitToggleButton.y + 110, 0, Align.center, false);
			}
			
			// TEXT
			Assets.itcFont.draw( GameApp.spriteBatch, "PLAY", 600, playButton.y + 110, 0, Align.center, false);
			
			// RED BALLS
			Target targetSprite  = redBalls.get(0);
			
			// The menu draws a red ball, a star and the walker as a legend. Each is moved to a fixed
			// spot and size, drawn, and given back its saved position and radius so play state is
			// untouched.
			x = targetSprite.x;
			y = targetSprite.y;
			w = targetSprite.radius;
			
			targetSprite.x = 600;
			targetSprite.y = 1620;
			targetSprite.radius = 80.0f;
			
			targetSprite.drawEffects( );
			
			targetSprite.x = x;
			targetSprite.y = y;
			targetSprite.radius = w;
			
			// ORBS
			targetSprite  = flares.get( 0 ).get(0);
			
			x = targetSprite.x;
			y = targetSprite.y;
			w = targetSprite.radius;
			
			targetSprite.halo.angle = 0.0f;
			
			targetSprite.x = 600;
			targetSprite.y = 1270;
			targetSprite.radius = 80.0f;
			
			targetSprite.drawEffects( );
			
			targetSprite.x = x;
			targetSprite.y = y;
			targetSprite.radius = w;
			
			// DOTS-1
			PathWalker pathSprite = runners.get(0);
			
			x = pathSprite.posX;
			y = pathSprite.posY;
			w = pathSprite.radius;
			
			// The halo angle is zeroed so the legend ball is drawn unrotated.
			pathSprite.renderer.angle = 0.0f;
			
			pathSprite.posX = 600;
			pathSprite.posY = 920;
			pathSprite.radius = 80.0f;				
			
			pathSprite.render( );
			
			pathSprite.posX = x;
			pathSprite.posY = y;
			pathSprite.radius = w;
			
			// SPRITE		
			GameApp.spriteBatch.end( );
		}
		else
		if ( state2 == 5 )
		{			
			// SPRITE
			float x, y, w, h;
			
			GameApp.spriteBatch.begin( );			

			GameApp.spriteBatch.enableBlending( );
			GameApp.spriteBatch.setColor( 1, 1, 1, 1 );
			
			float c = Assets.packColor( 0.85f, 0.85f, 0.85f, 1f );
			
			Assets.drawRegion(Assets.bgTexture, 0, 0, 1200, 1920, c, c, c, c, 0, false, false, true);
			
			c = Assets.packColor( 0.85f, 0.85f, 0.85f, 0.65f );
			
			Assets.drawRegion(Assets.bgSetTextures[1], 0, 0, 1200, 1920, c, c, c, c, 0, false, false, true);
			
			// PANEL
			GameApp.spriteBatch.setColor( 0, 0, 0, 0.65f );
			// Dark panel behind the results, 30 in from every edge.
			GameApp.spriteBatch.draw(Assets.whiteSquare, 30.0f, 30.0f, 1140.0f, 1860.0f);
			
			// DIVIDER
			GameApp.spriteBatch.setColor( 0, 0.3f, 0, 0.90f );
			GameApp.spriteBatch.draw(Assets.whiteSquare, 35.0f, 1320.0f, 1130.0f, 250.0f);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, 30.0f, 1320.0f, 1140.0f, 250.0f);
			
			// BUTTONS
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );			
			GameApp.spriteBatch.draw(Assets.whiteSquare, replayButton.x + 5.0f, replayButton.y, replayButton.width - 10.0f, replayButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, replayButton.x, replayButton.y, replayButton.width, replayButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );			
			GameApp.spriteBatch.draw(Assets.whiteSquare, shareButton.x + 5.0f, shareButton.y, shareButton.width - 10.0f, shareButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );			
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, shareButton.x, shareButton.y, shareButton.width, shareButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );			
			GameApp.spriteBatch.draw(Assets.whiteSquare, exitButton.x + 5.0f, exitButton.y, exitButton.width - 10.0f, exitButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );			
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, exitButton.x, exitButton.y, exitButton.width, exitButton.height);
			
			// BUTTONS
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );
			GameApp.spriteBatch.draw(Assets.whiteCircle1, buttonRight.x, buttonRight.y, buttonRight.width, buttonRight.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 1.00f );			
			GameApp.spriteBatch.draw(Assets.whiteCircle2, buttonRight.x, buttonRight.y, buttonRight.width, buttonRight.height);
			
			w = Assets.appleLeader.getRegionWidth( ) * 2.0f;
			h = Assets.appleLeader.getRegionHeight( ) * 2.0f;
			
			x = buttonRight.x + buttonRight.width * 0.5f - 0.5f * w;
			y = buttonRight.y + buttonRight.height * 0.5f - 0.5f * h;
			
			GameApp.spriteBatch.draw(Assets.appleLeader, x, y, w, h);
						
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );
			GameApp.spriteBatch.draw(Assets.whiteCircle1, buttonLeft.x, buttonLeft.y, buttonLeft.width, buttonLeft.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 1.00f );			
			GameApp.spriteBatch.draw(Assets.whiteCircle2, buttonLeft.x, buttonLeft.y, buttonLeft.width, buttonLeft.height);
						
			w = Assets.googleAchievements.getRegionWidth( ) * 2.0f;
			h = Assets.googleAchievements.getRegionHeight( ) * 2.0f;
			
			x = buttonLeft.x + buttonLeft.width * 0.5f - 0.5f * w;
			y = buttonLeft.y + buttonLeft.height * 0.5f - 0.5f * h;
			
			GameApp.spriteBatch.draw(Assets.googleAchievements, x, y, w, h);
			
			Assets.itcFont.setColor(1, 1, 1, 1);
			Assets.itcFont.getData().setScale( 1.5f * GameApp.getScale( ), 1.35f );
			Assets.itcFont.draw( GameApp.spriteBatch, "Don't Touch\nThe Red Ball", 600, 1860, 0, Align.center, false);
			
			Assets.itcFont.getData().setScale( 1.15f * GameApp.getScale( ), 1.0f );
			Assets.itcFont.draw( GameApp.spriteBatch, "REPLAY", 600, replayButton.y + 110, 0, Align.center, false);
			Assets.itcFont.draw( GameApp.spriteBatch, "SHARE", 600, shareButton.y + 110, 0, Align.center, false);
			Assets.itcFont.draw( GameApp.spriteBatch, "EXIT", 600, exitButton.y + 110, 0, Align.center, false);
			
			Assets.itcFont.getData().setScale( 0.85f * GameApp.getScale( ), 0.85f );
			
			// FONT			
			if ( !SaveData.splitScreen	)
			{
				textBuilder.append( "Your Last Result : " );
				textBuilder.append( ( int )(this.distance.getValue( ) + 50f * levelIndex ) );
				textBuilder.append( "m" );
				
				Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 600, 1530, 0, Align.center, false);			
				textBuilder.setLength( 0 );			
				
				textBuilder.append( "Your Best Result : " );
				textBuilder.append( ( int )( SaveData.bestScores[wayCount - 2].getValue( ) ) );
				textBuilder.append( "m" );
				
				Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 600, 1420, 0, Align.center, false);			
				textBuilder.setLength( 0 );
				
				if ( GameApp.platformId != 1 ) // Non-iOS
				{
					Assets.itcFont.setColor(1, 1, 1, 0.80f);
					Assets.itcFont.getData().setScale( 0.75f * GameApp.getScale( ), 0.75f );
					
					textBuilder.append( "Your Global Rank : " );
					
					// An empty rank string shows as N/A; lane counts other than 2, 3 or 4 add
					// nothing after the label.
					if ( wayCount == 2 )
					{
						if ( GameApp.rank2Ways.length( ) > 0 )
						{
							textBuilder.append( GameApp.rank2Ways );
						}
						else
						{
							textBuilder.append( "N/A" );
						}
					}
					else
					if ( wayCount == 3 )
					{
						if ( GameApp.rank3Ways.length( ) > 0 )
						{
							textBuilder.append( GameApp.rank3Ways );
						}
						else
						{
							textBuilder.append( "N/A" );
						}
					}	
					else
					if ( wayCount == 4 )
					{
						if ( GameApp.rank4Ways.length( ) > 0 )
						{
							textBuilder.append( GameApp.rank4Ways );
						}
						else
						{
							textBuilder.append( "N/A" );
						}
					}
					
					// GUI
					Assets.itcFont.draw(GameApp.spriteBatch, textBuilder.toString( ), 600, 1255, 0, Align.center, false);
					textBuilder.setLength( 0 );
				}
			}
			else
			{
				// caughtPlayer holds the caught player's stage: 0 shows player 1 as lost. player1Wins is
				// player 1's win tally and player2Wins is player 2's.
				if ( caughtPlayer == 0 )
				{
					textBuilder.append( "Player #1" );
					textBuilder.append( " : LOST (" );
					textBuilder.append( SaveData.player1Wins[wayCount - 2] );
					textBuilder.append( ")" );
					
					Assets.itcFont.setColor( 1.0f, 0.5f, 0.5f, 1.0f );
					Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 600, 1530, 0, Align.center, false);
					textBuilder.setLength( 0 );
					
					textBuilder.append( "Player #2" );
					textBuilder.append( " : WON (" );
					textBuilder.append( SaveData.player2Wins[wayCount - 2] );
					textBuilder.append( ")" );
					
					Assets.itcFont.setColor( 1.0f, 1.0f, 0.0f, 1.0f );
					Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 600, 1420, 0, Align.center, false);
					textBuilder.setLength( 0 );
				}
				else
				if ( caughtPlayer == 1 )
				{
					textBuilder.append( "Player #1" );
					textBuilder.append( " : WON (" );
					textBuilder.append( SaveData.player1Wins[wayCount - 2] );
					textBuilder.append( ")" );
					
					Assets.itcFont.setColor( 1.0f, 1.0f, 0.0f, 1.0f );
					Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 600, 1530, 0, Align.center, false);
					textBuilder.setLength( 0 );
					
					textBuilder.append( "Player #2" );
					textBuilder.append( " : LOST (" );
					textBuilder.append( SaveData.player2Wins[wayCount - 2] );
					textBuilder.append( ")" );
					
					Assets.itcFont.setColor( 1.0f, 0.5f, 0.5f, 1.0f );
					Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 600, 1420, 0, Align.center, false);
					textBuilder.setLength( 0 );
				}
				
				// FONT
				Assets.itcFont.getData().setScale( 0.85f * GameApp.getScale( ), 0.85f );
				
				Assets.itcFont.setColor( 1, 1, 1, 0.80f );
				
				// METERS
				textBuilder.append( ( int )this.distance.getValue( ) );
				textBuilder.append( "m" );
								
				Assets.itcFont.draw( GameApp.spriteBatch, textBuilder.toString( ), 600, 1255, 0, Align.center, false);
				textBuilder.setLength( 0 );
			}
			
			// SPRITE		
			GameApp.spriteBatch.end( );		
		}
		else
		if ( state2 == 3 )
		{			
			// SPRITE			
			GameApp.spriteBatch.begin( );			

			GameApp.spriteBatch.enableBlending( );
			// The pause screen shows only the menu; the field is not drawn while paused.
			GameApp.spriteBatch.setColor( 1, 1, 1, 1 );
			
			float c = Assets.packColor( 0.85f, 0.85f, 0.85f, 1f );
			
			Assets.drawRegion(Assets.bgTexture, 0, 0, 1200, 1920, c, c, c, c, 0, false, false, true);
			
			c = Assets.packColor( 0.85f, 0.85f, 0.85f, 0.65f );
			
			Assets.drawRegion(Assets.bgSetTextures[1], 0, 0, 1200, 1920, c, c, c, c, 0, false, false, true);
			
			// MENU
			GameApp.spriteBatch.setColor( 0, 0, 0, 0.65f );
			GameApp.spriteBatch.draw(Assets.whiteSquare, 30.0f, 30.0f, 1140.0f, 1860.0f);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );			
			GameApp.spriteBatch.draw(Assets.whiteSquare, resumeButton.x + 5.0f, resumeButton.y, resumeButton.width - 10.0f, resumeButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );			
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, resumeButton.x, resumeButton.y, resumeButton.width, resumeButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );			
			GameApp.spriteBatch.draw(Assets.whiteSquare, backButton.x + 5.0f, backButton.y, backButton.width - 10.0f, backButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );			
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, backButton.x, backButton.y, backButton.width, backButton.height);
			
			Assets.itcFont.setColor(1, 1, 1, 1);
			Assets.itcFont.getData().setScale( 1.55f * GameApp.getScale( ), 1.40f );
			Assets.itcFont.draw( GameApp.spriteBatch, "PAUSED", 600, 1520, 0, Align.center, false);
			
			Assets.itcFont.getData().setScale( 1.15f * GameApp.getScale( ), 1.0f );
			Assets.itcFont.draw( GameApp.spriteBatch, "RESUME", 600, resumeButton.y + 110, 0, Align.center, false);
			Assets.itcFont.draw( GameApp.spriteBatch, "BACK TO MENU", 600, backButton.y + 110, 0, Align.center, false);			
			
			GameApp.spriteBatch.end( );
		}
		else
		if ( state2 == 6 ||
		state2 == 7 )
		{
			// SPRITE			
			GameApp.spriteBatch.begin( );			

			GameApp.spriteBatch.enableBlending( );
			GameApp.spriteBatch.setColor( 1, 1, 1, 1 );
			
			float c = Assets.packColor( 0.85f, 0.85f, 0.85f, 1f );
			
			Assets.drawRegion(Assets.bgTexture, 0, 0, 1200, 1920, c, c, c, c, 0, false, false, true);
			
			c = Assets.packColor( 0.85f, 0.85f, 0.85f, 0.65f );
			
			Assets.drawRegion(Assets.bgSetTextures[1], 0, 0, 1200, 1920, c, c, c, c, 0, false, false, true);
			
			// MENU
			GameApp.spriteBatch.setColor( 0, 0, 0, 0.65f );
			GameApp.spriteBatch.draw(Assets.whiteSquare, 30.0f, 30.0f, 1140.0f, 1860.0f);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );
			GameApp.spriteBatch.draw(Assets.whiteSquare, resumeButton.x + 5.0f, resumeButton.y, resumeButton.width - 10.0f, resumeButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, resumeButton.x, resumeButton.y, resumeButton.width, resumeButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );
			GameApp.spriteBatch.draw(Assets.whiteSquare, backButton.x + 5.0f, backButton.y, backButton.width - 10.0f, backButton.height);
			
			GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );
			Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, backButton.x, backButton.y, backButton.width, backButton.height);
			
			Assets.itcFont.setColor(1, 1, 1, 1);
			
			// State 6 asks like or dislike and state 7 asks for a store rating; both reuse the
			// resume and back rectangles tested in update().
			if ( state2 == 6 ) // LIKE
			{
				// PANEL
				GameApp.spriteBatch.setColor( 0, 0.3f, 0, 0.90f );
				GameApp.spriteBatch.draw(Assets.whiteSquare, -15.0f, 1400.0f, 1230.0f, 190.0f);
				
				GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );
				Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, -20.0f, 1400.0f, 1240.0f, 190.0f);
				
				Assets.itcFont.getData().setScale( 1.25f, 1.10f );
				Assets.itcFont.draw( GameApp.spriteBatch, "Do You like this game?", 600, 1540, 0, Align.center, false);
				
				Assets.itcFont.getData().setScale( 1.15f * GameApp.getScale( ), 1.0f );
				Assets.itcFont.draw( GameApp.spriteBatch, "Like", 600, resumeButton.y + 110, 0, Align.center, false);
				Assets.itcFont.draw( GameApp.spriteBatch, "DON'T Like", 600, backButton.y + 110, 0, Align.center, false);
			}
			else
			if ( state2 == 7 ) // RATE
			{
				// PANEL
				GameApp.spriteBatch.setColor( 0, 0.3f, 0, 0.90f );
				GameApp.spriteBatch.draw(Assets.whiteSquare, -15.0f, 1420.0f, 1230.0f, 375.0f);
				
				GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );
				Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, -20.0f, 1420.0f, 1240.0f, 375.0f);
				
				Assets.itcFont.getData().setScale( 1.10f, 0.95f );
				
				if ( GameApp.platformId != 1 ) // Non-iOS
				{
					Assets.itcFont.draw( GameApp.spriteBatch, "If you like the game,\nplease take a moment to\nRate It on Google Play", 600, 1740, 0, Align.center, false);
				}
				else // iOS
				{
					Assets.itcFont.draw( GameApp.spriteBatch, "If you like the game,\nplease take a moment to\nRate It in AppStore", 600, 1740, 0, Align.center, false);
				}
				
				Assets.itcFont.getData().setScale( 1.15f * GameApp.getScale( ), 1.0f );
				Assets.itcFont.draw( GameApp.spriteBatch, "RATE", 600, resumeButton.y + 110, 0, Align.center, false);
				Assets.itcFont.draw( GameApp.spriteBatch, "Maybe Later", 600, backButton.y + 110, 0, Align.center, false);				
			}
			
			GameApp.spriteBatch.end( );
		}
		else
		if ( state2 == 1 )
		{			
			// SPRITE			
			GameApp.spriteBatch.begin( );			

			GameApp.spriteBatch.enableBlending( );
			GameApp.spriteBatch.setColor( 1, 1, 1, 1 );
			
			float c = Assets.packColor( 0.50f, 0.50f, 0.50f, 0.80f );			
			// Uses the random scroll phases from reset(); scrollA, scrollC and scrollD advance
			// only in state 2, so this background stays still.
			Assets.drawRegion(Assets.bgTexture, 0, 0, 1200, 1920, c, c, c, c, scrollA, false, false, state2 != 2);
			
			c = Assets.packColor( 0.25f, 1.00f, 0.25f, 0.80f );			
			Assets.drawRegion(Assets.bgSmokeTexture, 0, 0, 1200, 1920, c, c, c, c, scrollC, false, false, state2 != 2);
			
			c = Assets.packColor( 0.25f, 0.00f, 1.00f, 0.80f );			
			Assets.drawRegion(Assets.bgSmokeTexture, 0, 0, 1200, 1920, c, c, c, c, scrollD, false, false, state2 != 2);
			
			// MENU
			GameApp.spriteBatch.setColor( 0, 0, 0, 0.65f );
			GameApp.spriteBatch.draw(Assets.whiteSquare, 30.0f, 30.0f, 1140.0f, 1860.0f);
			
			Assets.itcFont.setColor(1, 1, 1, 1);
			Assets.itcFont.getData().setScale( 1.55f * GameApp.getScale( ), 1.40f );
			Assets.itcFont.draw( GameApp.spriteBatch, "START FROM", 600, 1870, 0, Align.center, false);
			
			Assets.itcFont.getData().setScale( 1.15f * GameApp.getScale( ), 1.0f );
			
			// BUTTONS
			final float INSET = 5.0f;
						
			int count = levelButtons.length;
			
			for ( int i = 0; i < count; i++ )
			{
				// Same unlock rule as the tap handling: a row is lit only when the best is above
				// 50 * i m, otherwise it is greyed out.
				if ( SaveData.bestScores[wayCount - 2].getValue( ) / 20.0f > 2.5f * ( i + 0 ) )
				{				
					GameApp.spriteBatch.setColor( 1, 1, 1, 0.20f );			
					GameApp.spriteBatch.draw(Assets.whiteSquare, levelButtons[ i ].x + INSET, levelButtons[ i ].y, levelButtons[ i ].width - 2 * INSET, levelButtons[ i ].height);
					
					GameApp.spriteBatch.setColor( 1, 1, 1, 0.90f );			
					Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, levelButtons[ i ].x, levelButtons[ i ].y, levelButtons[ i ].width, levelButtons[ i ].height);
					
					Assets.itcFont.setColor(1, 1, 1, 1);
				}
				else
				{
					GameApp.spriteBatch.setColor( 0.55f, 0.55f, 0.55f, 0.20f );			
					GameApp.spriteBatch.draw(Assets.whiteSquare, levelButtons[ i ].x + INSET, levelButtons[ i ].y, levelButtons[ i ].width - 2 * INSET, levelButtons[ i ].height);
					
					GameApp.spriteBatch.setColor( 0.55f, 0.55f, 0.55f, 0.90f );			
					Assets.whiteRoundedPatch.draw(GameApp.spriteBatch, levelButtons[ i ].x, levelButtons[ i ].y, levelButtons[ i ].width, levelButtons[ i ].height);
					
					Assets.itcFont.setColor(0.35f, 0.35f, 0.35f, 0.65f);
				}
				
				// GUI : Lock
				Assets.itcFont.draw( GameApp.spriteBatch, levelLabels[i], 600, levelButtons[i].y + 110, 0, Align.center, false);			
			}
			
			GameApp.spriteBatch.end( );
		}
		
		// Left off at the end of every frame, so the next frame and other screens start without
		// the stencil test.
		Gdx.gl.glDisable( GL20.GL_STENCIL_TEST );
	}
}
