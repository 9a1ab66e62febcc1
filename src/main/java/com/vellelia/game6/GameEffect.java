package com.vellelia.game6;

/**
 * Base of the game's screens. The clear values start neutral: depth 1, every other value 0; no
 * back press is pending.
 */
public abstract class GameEffect {
	
	/**
	 * Release this screen's resources.
	 */
	public abstract void dispose();
	/**
	 * Update state of this effect.
	 * @param deltaTime	Time since the last update
	 */
	public abstract void update( float deltaTime );

	/**
	 * The back key was pressed.
	 */
	public abstract void onBackKey();
	/**
	 * Draw this effect.
	 */
	public abstract void draw( float interpolation );


	public GameApp owner = null;
	public boolean backPressed = false;

	public float clearRed = 0;
	public float clearGreen = 0;
	public float clearBlue = 0;
	public float clearAlpha = 0;
	public float clearDepth = 1;
	public int clearStencil = 0;
	
	public GameEffect( GameApp game )
	{
		this.owner = game;
	}
	
	

}
