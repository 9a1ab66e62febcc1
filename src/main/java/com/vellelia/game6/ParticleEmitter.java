package com.vellelia.game6;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;

/**
 * ParticleEmitter is a particle generation system. It can hold a particle system and 
 * run a particle update in given time cycles. Each emitter has a set
 * of parameters necessary for generating a single particle, and other
 * parameters for global particle control.
 *  
 * See also {@link Particle}. 
 */
public final class ParticleEmitter
{
	// Some scratch variables.
	//
	private static Vector3 scratchVector1 = new Vector3();
	
	// Render mode of the particles: 1 - animated decals, 3 - textured decals.
	//
	public int renderType = -1;
	
	// Is the particle system active?
	//
	public boolean active = false;
	
	// Is in on-screen bounds?
	boolean inBounds = true;
	
	// Animate particles only while the emitter has time remaining?
	boolean loopAnimation = false;
	
	// Scale particles only while the emitter has time remaining?
	boolean scaleByLife = false;
	
	// If set, no particle is initialized on start.
	boolean paused = false;
	
	// Spawn accumulator.
	private float spawnAccumulator = 0;
	
	// Parameters for particles.
	//
	float spread = 0;
	float accelBase = 0;
	float accelEnd = 0;
	float accelSpread = 0;
	float speed = 0;
	float speedSpread = 0;
	float emissionRate = 1;
	/**
	 * -1000 marks an emitter with no time limit. update() tests for exactly this value, so any
	 * other negative number counts as a time that has run out.
	 */
	float timeRemaining = -1000;
	float startDelay = 0;
	float minLife = 1;
	float lifeSpread = 0;
	float startScale = 1;
	float endScale = 1;
	float scaleSpread = 0;
	float rotation = 0;
	float rotationSpread = 0;
	float angularVelocity = 0;
	float angularSpread = 0;
	float frameDuration = 0;
	
	// Particles.
	//
	int particleCount = 0;	
	public Particle particles[] = null;
	int frameCounter = 0;
	
	// Vectors of the particle system.
	//
	Vector3 position = new Vector3(0, 0, 0);
	Vector3 positionSpread = new Vector3(0, 0, 0);
	Vector3 drift = new Vector3(0, 0, 0);
	Vector3 velocity = new Vector3(0, 0, 0);
	Vector3 initialVelocity = new Vector3(0, 0, 0);
	Vector3 velocitySpread = new Vector3(0, 0, 0);
	Vector3 force = new Vector3(0, 0, 0);
    
	// Colors of the particle system.
	Color startColor = new Color(1, 0, 0, 1);
	Color endColor = new Color(0, 0, 1, 1);
	Color colorSpread = new Color(0, 0, 0, 0);
	
	/**
	 * Create a new instance of ParticleEmitter.
	 */
	ParticleEmitter()
	{
		// Nothing here.
	}
	
	/**
	 * Initialize particle in the system.
	 * 	
	 * @param index Index of the particle in the emitter.
	 */
	private void initParticle(int index)
	{
		// Life is minLife plus up to lifeSpread. minLife must stay above zero, because invLife is
		// used to make color, scale and accel reach their end values exactly as life reaches zero.
		particles[index].life = minLife + (GameApp.random.nextFloat() * lifeSpread);
		float invLife = 1.0f / particles[index].life;
		
		particles[index].color.a = startColor.a + (GameApp.random.nextFloat() * colorSpread.a);
		particles[index].color.r = startColor.r + (GameApp.random.nextFloat() * colorSpread.r);
		particles[index].color.g = startColor.g + (GameApp.random.nextFloat() * colorSpread.g);
		particles[index].color.b = startColor.b + (GameApp.random.nextFloat() * colorSpread.b);
		// Clamp keeps each channel in 0..1 after the random spread is added.
		particles[index].color.clamp();
		
		particles[index].colorStep.a = (endColor.a - startColor.a) * invLife;
		particles[index].colorStep.r = (endColor.r - startColor.r) * invLife;
		particles[index].colorStep.g = (endColor.g - startColor.g) * invLife;
		particles[index].colorStep.b = (endColor.b - startColor.b) * invLife;
		
		particles[index].scale = startScale + (GameApp.random.nextFloat() * scaleSpread);
		// For example, life 2 with startScale 1 and endScale 3 gives a scaleStep of 1 per second.
		particles[index].scaleStep = (endScale - startScale) * invLife;
		
		// accelBase and accelEnd are multiples of 9.8, while accelSpread is added unscaled. With
		// accelBase 1, accelEnd 0 and life 2, accel starts near 9.8 and drops by about 4.9 per
		// second.
		particles[index].accel = (accelBase * 9.8f) + (GameApp.random.nextFloat() * accelSpread);
		particles[index].accelDelta = (((accelEnd * 9.8f) - (particles[index].accel))) * invLife;
	    
		particles[index].position.x = position.x;
		particles[index].position.y = position.y;
		particles[index].position.z = position.z;
		// The offset lies within half of positionSpread on each side. A non-zero spread also
		// multiplies it.
		if (spread == 0)
		{
			particles[index].position.x += positionSpread.x * (0.5f - (GameApp.random.nextFloat()));
			particles[index].position.y += positionSpread.y * (0.5f - (GameApp.random.nextFloat()));
			particles[index].position.z += positionSpread.z * (0.5f - (GameApp.random.nextFloat()));
		}
		else
		{
			particles[index].position.x += positionSpread.x * (0.5f - (GameApp.random.nextFloat())) * spread;
			particles[index].position.y += positionSpread.y * (0.5f - (GameApp.random.nextFloat())) * spread;
			particles[index].position.z += positionSpread.z * (0.5f - (GameApp.random.nextFloat())) * spread;
		}
	    
		// One random factor is shared by all axes, so drift moves the particle along the drift
		// line only.
		float driftFactor = (0.5f - (GameApp.random.nextFloat()));
		particles[index].position.x += drift.x * driftFactor;
		particles[index].position.y += drift.y * driftFactor;
		particles[index].position.z += (drift.z * driftFactor);
	    
		// A velocitySpread.x of -1 makes particles fly back to the emitter position, which they
		// reach as their life ends.
		if (velocitySpread.x != -1)
		{
			particles[index].velocity.x = this.initialVelocity.x;
			particles[index].velocity.y = this.initialVelocity.y;
			particles[index].velocity.z = this.initialVelocity.z;
			particles[index].velocity.x += this.velocitySpread.x * (0.5f - (GameApp.random.nextFloat()));
			particles[index].velocity.y += this.velocitySpread.y * (0.5f - (GameApp.random.nextFloat()));
			particles[index].velocity.z += this.velocitySpread.z * (0.5f - (GameApp.random.nextFloat()));			
			// The velocity is normalized to a direction and then scaled by speed. A zero vector
			// stays zero, so speed has no effect on it.
			float n = (particles[index].velocity.x * particles[index].velocity.x) +
					(particles[index].velocity.y * particles[index].velocity.y) +
					(particles[index].velocity.z * particles[index].velocity.z);
				if (n != 0)
				{
					if (n != 1)
					{
						n = 1.0f / (float)Math.sqrt(n);
						particles[index].velocity.x *= n;
						particles[index].velocity.y *= n;
						particles[index].velocity.z *= n;
					}
				}			
			n = speed + (GameApp.random.nextFloat() * speedSpread);
			particles[index].velocity.x *= n;
			particles[index].velocity.y *= n;
			particles[index].velocity.z *= n;
		}
		else
		{
			particles[index].velocity.x = this.position.x - particles[index].position.x;
			particles[index].velocity.y = this.position.y - particles[index].position.y;
			particles[index].velocity.z = this.position.z - particles[index].position.z;
			particles[index].velocity.x *= invLife;
			particles[index].velocity.y *= invLife;
			particles[index].velocity.z *= invLife;
		}
		particles[index].rotation = rotation + (GameApp.random.nextFloat() - 0.5f) * rotationSpread;
		particles[index].angularSpeed = angularVelocity + (GameApp.random.nextFloat() - 0.5f) * angularSpread;
		if (renderType == 1)
		{
			// On reuse, the particle restarts at the first animation frame.
			TextureRegion region = particles[index].animation.getKeyFrame(0, false);
			particles[index].decal.setTextureRegion(region);
			particles[index].uvU = region.getU();
			particles[index].uvV = region.getV();
			particles[index].uvWidth = region.getU2() - region.getU();
		}	
	}
	
	
	/**
	 * Start the particle system - generate all the particles.
	 */
	public final void start()
	{
		// Number of particles the emitter holds.
		//
		particleCount = (int)(((minLife + lifeSpread) * (emissionRate)));
		particleCount++;
		
		// Create all the particles.
		//
		particles = null;
		particles = new Particle[particleCount];

		// Get the direction to billboard.
		//
		scratchVector1.x = GameApp.perspCamera.position.x - this.position.x;
		scratchVector1.y = GameApp.perspCamera.position.y - this.position.y;
		scratchVector1.z = GameApp.perspCamera.position.z - this.position.z;
		scratchVector1.nor();		
		
		// Initialize the particles.
		for (int i = 0; i < particleCount; i++)
		{			
			particles[i] = new Particle(this);
			if (renderType == 1)						
			{
				TextureRegion[] frames = new TextureRegion[16];
				particles[i].animTime = 0;
				particles[i].animation = new Animation<TextureRegion>(frameDuration, frames);
				TextureRegion region = particles[i].animation.getKeyFrame(0, false);
				particles[i].decal = Decal.newDecal(region, true);
				particles[i].uvU = region.getU();
				particles[i].uvV = region.getV();
				particles[i].uvWidth = region.getU2() - region.getU();
			}
			else if (renderType == 3)
			{
				particles[i].decal = Decal.newDecal(Assets.whiteCircle1);
			}
			if (particles[i].decal != null)
			{
				// Source alpha with ONE gives additive blending, so overlapping particles
				// brighten.
				particles[i].decal.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				particles[i].decal.setRotation(scratchVector1, GameApp.perspCamera.up);			
			}
		}		
		if (particleCount > 0)
		{
			// Only slot 0 starts alive. The rest keep life 0 until update() spawns them, and a
			// paused emitter starts with none.
			if (!this.paused)
				initParticle(0);
		}		
	}
	
	/**
	 * Update the particle system.
	 * 
	 * @param deltaTime Time since last frame update.
	 * 
	 * @return False if the emitter time ran out and no particle is alive,
	 * otherwise true.
	 */
	public final boolean update(float deltaTime)
	{	
		boolean remainActive = true;
		int emitCount;
	    
		// Move the emitter and check whether it is inside the 1200x1920 area.
		//
		this.position.x += this.velocity.x * deltaTime;
		this.position.y += this.velocity.y * deltaTime;
	    
		if (this.position.x > 0 && this.position.x < 1200
				&& this.position.y > 0 && this.position.y < 1920)
			inBounds = true;
		else
			inBounds = false;

		// Scale each particle in the system?
		float fDeltaTime = 0;
		// With scaleByLife set, particle scale freezes once timeRemaining drops to zero or below.
		if (this.scaleByLife)
		{
			if (this.timeRemaining > 0)
				fDeltaTime = deltaTime;
		}
		else
			fDeltaTime = deltaTime;
		
		// Run the frame counter.
		//
		frameCounter ++;
		// frameCounter cycles through 0..10.
		if (frameCounter > 10)
			frameCounter = 0;
	    
		// Go through the particles and update them.
		//
		int particlesUsed = 0;
		for (int i = 0; i < particleCount; i++)
		{
			// Dead particles stay in the array and are reused by the spawn loop.
			particles[i].life -= deltaTime;
			if (particles[i].life <= 0)
				continue;
			
			if (renderType == 1)
			{
				if (this.loopAnimation)
				{
					if (timeRemaining > 0)
					{
						particles[i].animTime += deltaTime;
						TextureRegion region = particles[i].animation.getKeyFrame(particles[i].animTime, false);
						particles[i].decal.setTextureRegion(region);
						particles[i].uvU = region.getU();
						particles[i].uvV = region.getV();
						particles[i].uvWidth = region.getU2() - region.getU();
					}
				}
				else
				{
					particles[i].animTime += deltaTime;
					TextureRegion region = particles[i].animation.getKeyFrame(particles[i].animTime, false);
					particles[i].decal.setTextureRegion(region);
					particles[i].uvU = region.getU();
					particles[i].uvV = region.getV();
					particles[i].uvWidth = region.getU2() - region.getU();
				}
			}
			particles[i].prevPosition.x = particles[i].position.x;
			particles[i].prevPosition.y = particles[i].position.y;
			
			particles[i].position.x += particles[i].velocity.x * deltaTime;
			particles[i].position.y += particles[i].velocity.y * deltaTime;
			
			particles[i].velocity.x += (this.force.x * particles[i].accel * deltaTime);
			particles[i].velocity.y += (this.force.y * particles[i].accel * deltaTime);
			particles[i].velocity.z += (this.force.z * particles[i].accel * deltaTime);
			
			particles[i].accel += particles[i].accelDelta * deltaTime;
			
			particles[i].color.a += particles[i].colorStep.a * deltaTime;
			particles[i].color.r += particles[i].colorStep.r * deltaTime;
			particles[i].color.g += particles[i].colorStep.g * deltaTime;
			particles[i].color.b += particles[i].colorStep.b * deltaTime;
			
			particles[i].scale += particles[i].scaleStep * fDeltaTime;			
			// angularSpeed is added once per update call, not per second.
			particles[i].rotation += particles[i].angularSpeed;
			
			particlesUsed++;
		}		
	    
		// Calculate amount of new particles.
		float emitSpeed = this.emissionRate * deltaTime + spawnAccumulator;
		if (timeRemaining != -1000)
		{
			timeRemaining -= deltaTime;
			if (timeRemaining < 0)
			{
				// Spawning stops once time runs out, and the emitter reports inactive only when no
				// particle is alive.
				if (particlesUsed == 0)
					remainActive = false;
				emitSpeed = 0;
			}
		}
		emitCount = (int)emitSpeed;
		emitSpeed -= emitCount;
	    
		// Spawn the new particles.
		spawnAccumulator = emitSpeed;
		if (emitCount > 0)
		{
			for (int i = 0; i < particleCount; i++)
			{
				// Spawning fills dead slots only. If the pool is full, the rest of emitCount is
				// dropped rather than carried over.
				if (particles[i].life <= 0)
				{
					particles[i].animTime = 0;
					initParticle(i);
					emitCount--;
					if (emitCount == 0)
						break;
				}
			}
		}
		return remainActive;
	}	

}
