package com.vellelia.game6;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;

/**
 * Used by the particle emitter to conduct generation and update
 * of particles in the scene. Encapsulates particle parameters and transformations.
 */
final class Particle
{
	// The particle emitter it belongs to.
	//
	final ParticleEmitter emitter;
	
	// Representation.
	//
	public Animation<TextureRegion> animation;
	public Decal decal;
	float uvU;
	float uvV;
	float uvWidth;
	
	// Scale, life, acceleration and animation time of the particle.
	//
	float life;
	float accel;
	float accelDelta;
	float scale;
	float scaleStep;
	float animTime;
	
	// Position, velocity, color.
	//
	Vector3 position;
	Vector3 prevPosition;
	Vector3 velocity;
	Color color;
	Color colorStep;
	
	// Rotation and angular speed.
	//
	float rotation;
	float angularSpeed;
	
	/**
	 * Create a new instance of the particle with default parameters.
	 * @param emitter Particle emitter to which the particle belongs.
	 */
	Particle(ParticleEmitter emitter)
	{
		// The owning emitter is fixed for the particle's whole lifetime.
		this.emitter = emitter;
		animation = null;
		decal = null;
		// A uvWidth of 1 spans the full texture width until a region sets it.
		uvWidth = 1;
		// Life starting at 0 means the particle begins dead and is free for the emitter to spawn
		// into.
		life = 0;
		position = new Vector3();
		prevPosition = new Vector3();
		velocity = new Vector3();
		color = new Color();
		colorStep = new Color();
		rotation = 0;
		angularSpeed = 0;
	}

}
