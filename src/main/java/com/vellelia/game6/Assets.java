/*
 * Loads and holds the game's shared graphics, fonts, shader and audio as static fields, and offers
 * helpers that draw a textured quad or play sounds and music. loadAssets fills the asset fields
 * and must run before they are used. The play and music methods check for null, so before loading
 * they do nothing. Sound and music calls are also gated by SaveData flags. The music methods share
 * musicVolume: startMusic resets it to 0, fadeInMusic raises it toward 0.15, and resumeMusic sets
 * it to 0.5. drawRegion writes one quad into a reused vertex array and hands it to
 * GameApp.spriteBatch.
 */
package com.vellelia.game6;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.NumberUtils;

final public class Assets {
	
	//Assets manager
	public static AssetManager assetManager = null;
	
	// Fonts
	public static BitmapFont itcFont = null;
	public static BitmapFont consolasFont = null;
	
	// Texture atlases
	public static TextureAtlas atlas = null;

	// Regions
	public static AtlasRegion [] [] plasmaballRegions = null;
	public static AtlasRegion whiteSquare = null;
	public static AtlasRegion whiteCircle1 = null;
	public static AtlasRegion whiteCircle2 = null;
	public static AtlasRegion whiteHStick1 = null;
	public static AtlasRegion flare = null;
	public static AtlasRegion menuSoundOn = null;
	public static AtlasRegion menuSoundOff = null;
	public static AtlasRegion menuMusicOn = null;
	public static AtlasRegion menuMusicOff = null;
	public static AtlasRegion menuExit = null;
	public static AtlasRegion menuShare = null;
	public static AtlasRegion menuMainInfo = null;
	public static AtlasRegion facebook = null;
	public static AtlasRegion twitter = null;
	public static AtlasRegion reserveRegion = null;
	public static AtlasRegion [] fireSprayRegions = null;
	public static AtlasRegion googleAchievements = null;
	public static AtlasRegion appleLeader = null;
	
	/**
	 * Nine-patch built from the split values stored for its atlas region, so it can stretch its
	 * middle while keeping the corners fixed.
	 */
	public static NinePatch whiteRoundedPatch = null;
	
	// Textures
	public static Texture bgTexture = null;
	/**
	 * Both arrays have four entries, indexed 0 to 3 in file order.
	 */
	public static Texture [] bgSetTextures = null;
	public static Texture bgSmokeTexture = null;
	public static Texture particleTexture = null;
	public static Texture [] lightRayTextures = null;
	public static Texture electroExplTexture = null;
	
	// Shaders
	public static ShaderProgram particleShader = null;
	
	// Audio
	public static Sound tickSound = null;
	public static Sound switchWaySound = null;
	public static Sound grabStarSound = null;
	public static Sound bangSound = null;
	public static Sound immortalSound = null;
	
	public static Music backgroundMusic = null;
	/**
	 * Kept here rather than read back from the Music object, so it only reflects volumes set
	 * through these methods.
	 */
	private static float musicVolume = 0;
	
	/**
	 * Shared by all drawRegion calls and rewritten on each one, so drawRegion must only be called
	 * from one thread at a time.
	 */
	private static float vertexBuffer[] = new float[5*4];                         // each vertex has 5 floats and 4 vertices per rectangle
	
	/**
	 * Scales each 0 to 1 component to 0 to 255 with truncation and packs them as ABGR, with alpha
	 * in the top byte. For example, (1, 0.5, 0, 1) gives A=255, B=0, G=127, R=255, that is
	 * 0xFF007FFF. intToFloatColor then turns those bits into the float form used in the vertex
	 * color slot. A component above 1 spills into the neighbouring byte.
	 */
	public static float packColor(float r, float g, float b, float a) {
		return NumberUtils.intToFloatColor( ((int) (255*a)<<24) | ((int) (255*b)<<16) | ((int) (255*g)<<8) | ((int) (255*r)));
	}
	
	/**
	 * Creates GL textures, a shader and audio objects directly, so it needs a running Gdx
	 * application with Gdx.files, Gdx.audio and a GL context available.
	 */
	public static void loadAssets(){
		
		// Atlases
		atlas = new TextureAtlas( Gdx.files.internal("textures/atlas.atlas") );
		// Five animation rows. Rows 0 to 2 hold the five frames of plasmaball sets 3, 2 and 4. Row
		// 3 holds a single star frame, so callers must use each row's own length. Row 4 repeats
		// row 2's names and so gets the same regions.
		plasmaballRegions = new AtlasRegion[5][];

		plasmaballRegions[0] = new AtlasRegion[5];
		plasmaballRegions[0][0] = atlas.findRegion("plasmaball-3.1");
		plasmaballRegions[0][1] = atlas.findRegion("plasmaball-3.2");
		plasmaballRegions[0][2] = atlas.findRegion("plasmaball-3.3");
		plasmaballRegions[0][3] = atlas.findRegion("plasmaball-3.4");
		plasmaballRegions[0][4] = atlas.findRegion("plasmaball-3.5");
		
		plasmaballRegions[1] = new AtlasRegion[5];
		plasmaballRegions[1][0] = atlas.findRegion("plasmaball-2.1");
		plasmaballRegions[1][1] = atlas.findRegion("plasmaball-2.2");
		plasmaballRegions[1][2] = atlas.findRegion("plasmaball-2.3");
		plasmaballRegions[1][3] = atlas.findRegion("plasmaball-2.4");
		plasmaballRegions[1][4] = atlas.findRegion("plasmaball-2.5");
		
		plasmaballRegions[2] = new AtlasRegion[5];
		plasmaballRegions[2][0] = atlas.findRegion("plasmaball-4.1");
		plasmaballRegions[2][1] = atlas.findRegion("plasmaball-4.2");
		plasmaballRegions[2][2] = atlas.findRegion("plasmaball-4.3");
		plasmaballRegions[2][3] = atlas.findRegion("plasmaball-4.4");
		plasmaballRegions[2][4] = atlas.findRegion("plasmaball-4.5");
		
		plasmaballRegions[3] = new AtlasRegion[1];
		plasmaballRegions[3][0] = atlas.findRegion("star-01");
		
		plasmaballRegions[4] = new AtlasRegion[5];
		plasmaballRegions[4][0] = atlas.findRegion("plasmaball-4.1");
		plasmaballRegions[4][1] = atlas.findRegion("plasmaball-4.2");
		plasmaballRegions[4][2] = atlas.findRegion("plasmaball-4.3");
		plasmaballRegions[4][3] = atlas.findRegion("plasmaball-4.4");
		plasmaballRegions[4][4] = atlas.findRegion("plasmaball-4.5");
		
		fireSprayRegions = new AtlasRegion[5];
		fireSprayRegions[0] = atlas.findRegion("fire-spray-4.1");
		fireSprayRegions[1] = atlas.findRegion("fire-spray-4.2");
		fireSprayRegions[2] = atlas.findRegion("fire-spray-4.3");
		fireSprayRegions[3] = atlas.findRegion("fire-spray-4.4");
		fireSprayRegions[4] = atlas.findRegion("fire-spray-4.5");
		
		// findRegion returns null for a name missing from the atlas, so a wrong name shows up only
		// later as a null field.
		flare = atlas.findRegion("flare-1");
		whiteSquare = atlas.findRegion("white-squre");
		whiteCircle1 = atlas.findRegion("white-circle-1");
		whiteCircle2 = atlas.findRegion("white-circle-2");
		whiteHStick1 = atlas.findRegion("white-hstick-1");
		menuSoundOn = atlas.findRegion("menu-sound-on");
		menuSoundOff = atlas.findRegion("menu-sound-off");
		menuMusicOn = atlas.findRegion("menu-music-on");
		menuMusicOff = atlas.findRegion("menu-music-off");
		menuExit = atlas.findRegion("menu-exit");
		menuShare = atlas.findRegion("menu-share");
		menuMainInfo = atlas.findRegion("menu-main-info");
		facebook = atlas.findRegion("facebook");
		twitter = atlas.findRegion("twitter");
		appleLeader = atlas.findRegion("google-play.png");
		
		googleAchievements = atlas.findRegion("google-achiv");
		appleLeader = atlas.findRegion("apple-leader");
		
		whiteRoundedPatch = atlas.createPatch("white-rounded-1");
		
		// Textures
		Pixmap.Format textureFmt = Pixmap.Format.RGBA8888;
		// The third argument true builds mipmaps for each texture; of these, only
		// electroExplTexture gets a mipmap minification filter below.
		bgTexture = new Texture( Gdx.files.internal("textures/bg-002.png"), textureFmt, true );
		bgSetTextures = new Texture[4];
		bgSetTextures[0] = new Texture( Gdx.files.internal("textures/bg-set-01.png"), textureFmt, true );
		bgSetTextures[1] = new Texture( Gdx.files.internal("textures/bg-set-02.png"), textureFmt, true );
		bgSetTextures[2] = new Texture( Gdx.files.internal("textures/bg-set-03.png"), textureFmt, true );
		bgSetTextures[3] = new Texture( Gdx.files.internal("textures/bg-set-04.png"), textureFmt, true );
		bgSmokeTexture = new Texture( Gdx.files.internal("textures/bg-smoke-002.png"), textureFmt, true );
		particleTexture = new Texture( Gdx.files.internal("textures/particle-2.png"), textureFmt, true );
		electroExplTexture = new Texture( Gdx.files.internal("textures/electro-expl-01.png"), textureFmt, true );
		
		lightRayTextures = new Texture[4];
		lightRayTextures[0] = new Texture( Gdx.files.internal("textures/lightray-01.png"), textureFmt, true );
		lightRayTextures[1] = new Texture( Gdx.files.internal("textures/lightray-02.png"), textureFmt, true );
		lightRayTextures[2] = new Texture( Gdx.files.internal("textures/lightray-03.png"), textureFmt, true );
		lightRayTextures[3] = new Texture( Gdx.files.internal("textures/lightray-04.png"), textureFmt, true );
		
		// With MipMap minification, a smaller mip level is picked when the explosion texture is
		// drawn small; the others use linear filtering.
		electroExplTexture.setFilter(TextureFilter.MipMap, TextureFilter.Linear);
		bgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		bgSetTextures[0].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		bgSetTextures[1].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		bgSetTextures[2].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		bgSetTextures[3].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		bgSmokeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		lightRayTextures[0].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		lightRayTextures[1].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		lightRayTextures[2].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		lightRayTextures[3].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Repeat wrap lets drawRegion's vOffset push v below 0 and still sample wrapped texels, so
		// these textures can scroll. For example, vOffset 0.7 gives v from -0.7 to -0.05.
		bgTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		bgSetTextures[0].setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		bgSetTextures[1].setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		bgSetTextures[2].setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		bgSetTextures[3].setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		
		bgSmokeTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		particleTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		lightRayTextures[0].setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		lightRayTextures[1].setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		lightRayTextures[2].setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		lightRayTextures[3].setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		
		// Fonts
		itcFont = new BitmapFont( Gdx.files.internal("font/itc.en.512.fnt"), Gdx.files.internal("font/itc.en.512_0.png"), false );
		// Linear filtering keeps the glyphs smooth when the font is scaled.
		itcFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		consolasFont = new BitmapFont( Gdx.files.internal("font/consolas-256.fnt"), Gdx.files.internal("font/consolas-256_0.png"), false );
		consolasFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		particleShader = new ShaderProgram( Gdx.files.internal("shaders/patricle-point-sprite-2d.vert").readString(), Gdx.files.internal("shaders/patricle-point-sprite-2d.frag").readString() );
		// A failed compile is only logged; particleShader still refers to the uncompiled program,
		// so users must check isCompiled themselves.
		if(!particleShader.isCompiled()){
			GameApp.logDebug(particleShader.getLog());
		}
		
		// Sounds
		tickSound = Gdx.audio.newSound( Gdx.files.internal("sounds/tick-02m.mp3") );
		switchWaySound = Gdx.audio.newSound( Gdx.files.internal("sounds/switch-way.mp3") );
		grabStarSound = Gdx.audio.newSound( Gdx.files.internal("sounds/grab-star.mp3") );
		bangSound = Gdx.audio.newSound( Gdx.files.internal("sounds/bang.mp3") );
		immortalSound = Gdx.audio.newSound( Gdx.files.internal("sounds/immortal.mp3") );
		
		// Music
		backgroundMusic = Gdx.audio.newMusic( Gdx.files.internal("music/jdoe-soul_sister.mp3") );
		// Looping is set once here, so a play after stop restarts the track and keeps repeating
		// it.
		backgroundMusic.setLooping(true);
	}
	
	//=============================================================
	// Fades in the current background music playback volume
	//=============================================================
	public static void fadeInMusic(float deltaTime){
		// Raises the volume by 0.085 per second of deltaTime, capped at 0.15. From 0 at 60 frames
		// per second, each call adds about 0.0014, and the cap is reached after about 1.8 seconds.
		// Paused or stopped music is left untouched. After resumeMusic has set 0.5, the first call
		// drops it to 0.15, since 0.5 is above the cap.
		if(SaveData.musicEnabled && backgroundMusic != null){
			if(backgroundMusic.isPlaying()) {
				musicVolume+= 0.085f*deltaTime;
				if(musicVolume > 0.15f ) musicVolume = 0.15f;
				backgroundMusic.setVolume(musicVolume);
			}
		}
	}
	
	//=============================================================
	// Draws a region of a given texture in a spite batch
	//=============================================================
	public static void drawRegion(Texture texture, float x, float y, float width, float height, float color1,float color2, float color3, float color4, float vOffset, boolean flipV, boolean flipH, boolean prePaid){

		// Only a band of the texture height is drawn: 0 to 0.65, or 0 to 0.325 when splitScreen
		// is set and prePaid is false. vOffset shifts both ends, e.g. 0.1 gives -0.1 to 0.55.
		float u = 0.0f;
		float v = SaveData.splitScreen && !prePaid ? 0.325f : 0.65f;
		float u2 = 1;
		float v2 = 0.0f;
	
		// (x, y) is one corner and (fx, fy) the opposite one; a negative width or height mirrors
		// the quad.
		final float fx = x + width;
		final float fy = y + height;
		final float fx2 = x;
		final float fy2 = y;

		v -= vOffset;
		v2-=vOffset;
		
		// A horizontal flip makes the left edge sample u=1 and the right edge u=0.
		if (flipH) {
			final float temp = u;
			u = u2;
			u2 = temp;
		}
		// the v range is swapped unless flipV is set
		if (!flipV) {
			// Unflipped, the bottom vertices get v2=0.65 and the top ones v=0, so with vOffset 0
			// the texture row at v=0 lands on the top edge y+height.
			final float temp = v;
			v = v2;
			v2 = temp;
		}
		
		// Vertices run bottom-left, top-left, top-right, bottom-right for positive width and
		// height. Each vertex takes its own packed color, so the four colors can form a gradient
		// across the quad.
		vertexBuffer[0] = fx2;                       // 1 vertex - xy
		vertexBuffer[1] = fy2;
		vertexBuffer[2] = color1;                    // float packed color
		vertexBuffer[3] = u;
		vertexBuffer[4] = v2;

		vertexBuffer[5] = fx2;                       // vertex - 2
		vertexBuffer[6] = fy;
		vertexBuffer[7] = color2;
		vertexBuffer[8] = u;
		vertexBuffer[9] = v;

		vertexBuffer[10] = fx;
		vertexBuffer[11] = fy;
		vertexBuffer[12] = color3;
		vertexBuffer[13] = u2;
		vertexBuffer[14] = v;

		vertexBuffer[15] = fx;
		vertexBuffer[16] = fy2;
		vertexBuffer[17] = color4;
		vertexBuffer[18] = u2;
		vertexBuffer[19] = v2;
		
		// The count is in floats: 20, which is one quad of four vertices with five floats each.
		GameApp.spriteBatch.draw(texture, vertexBuffer, 0, vertexBuffer.length);
	}

	//=============================================================
	// Tick sound
	//=============================================================
	public static void playTick(){
		// Each play method does nothing when sound is off in SaveData or before loadAssets has
		// created the Sound; otherwise it plays at full volume 1.0.
		if(SaveData.soundEnabled && tickSound != null) {
			tickSound.play(1.0f);
		}
	}
	
	//=============================================================
	// Switch way sound
	//=============================================================
	public static void playSwitch(){
		if(SaveData.soundEnabled && switchWaySound != null) {
			switchWaySound.play(1.0f);
		}
	}
	
	//=============================================================
	// Grab star sound
	//=============================================================
	public static void playGrabStar(){
		if(SaveData.soundEnabled && grabStarSound != null) {
			grabStarSound.play(1.0f);
		}
	}
	
	//=============================================================
	// Bang sound
	//=============================================================
	public static void playBang(){
		if(SaveData.soundEnabled && bangSound != null) {
			bangSound.play(1.0f);
		}
	}
	
	//=============================================================
	// Immortal sound
	//=============================================================
	public static void playImmortal(){
		if(SaveData.soundEnabled && immortalSound != null) {
			immortalSound.play(1.0f);
		}
	}
	
	//=============================================================
	// Start music
	//=============================================================
	public static void startMusic(){
		if(SaveData.musicEnabled && backgroundMusic != null){
			// A fresh start resets the volume to 0 so fadeInMusic can ramp it up; if the track is
			// already playing, the current volume is only reapplied.
			if(!backgroundMusic.isPlaying()){
				musicVolume = 0;
				backgroundMusic.play();
			}
			backgroundMusic.setVolume(musicVolume);
		}
	}
	
	//=============================================================
	// Resume music
	//=============================================================
	public static void resumeMusic(){
		if(SaveData.musicEnabled && backgroundMusic != null){
			if(!backgroundMusic.isPlaying()){
				backgroundMusic.play();
			}
			// Resuming jumps straight to 0.5 whether or not the track was playing, with no fade
			// from 0.
			musicVolume = 0.5f;
			backgroundMusic.setVolume(musicVolume);
		}
	}
	
	
	//=============================================================
	// Stop music
	//=============================================================
	public static void stopMusic(){
		// Not gated by SaveData.musicEnabled, so a playing track is still stopped after music has
		// been turned off.
		if(backgroundMusic != null ) backgroundMusic.stop();
	}
	

}
