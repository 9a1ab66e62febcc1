package com.vellelia.game6;

/**
 * Base for effects tied to a GameApp. Fields start neutral: scale 1, every other number 0, not
 * alive.
 */
public abstract class GameEffect {
	
	public abstract void update();
	/**
	 * Update state of this effect.
	 * @param deltaTime	Time since the last update
	 */
	public abstract void update( float deltaTime );

	/**
	 * Draw this effect.
	 */
	public abstract void draw();
	/**
	 * Draw this effect.
	 */
	public abstract void draw( float interpolation );


	public GameApp owner = null;
	public boolean alive = false;

	public float timer = 0;
	public float offsetX = 0;
	public float offsetY = 0;
	public float rotation = 0;
	public float scale = 1;
	public int state = 0;
	
	public GameEffect( GameApp game )
	{
		this.owner = game;
	}
	
	

}
