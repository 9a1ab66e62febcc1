/*
 * Drives the layered glow around one ball and the particle emitter that trails it. The constructor
 * builds five brightness layers and tunes the emitter by type. update spins the halo, fades one
 * layer at a time and moves the emitter to the given point. draw renders the fixed brightest layer
 * and the fading one, turning in opposite directions.
 */
package com.vellelia.game6;

final class Halo {
	Halo(GameScreen screen, int type) {
		// Map the specific pattern

		this.owner = screen;
		this.brightness = null;
		this.orb = null;
		this.angle = GameApp.random.nextFloat() * 180.0f;
		this.spinSpeed = GameApp.randomFloat(10.0f, 55.0f, true);

		if (this.brightness == null) {
			// Five layers: the last stays brightest, and indexes 0 to 3 take turns fading.
			this.brightness = new float[5];
			this.speeds = new float[5]; // Vibration speed
			this.order = new int[5];
		}

		for (int a = 0; a < this.brightness.length; a++) {
			// Starts at 0.5, 0.6, 0.7, 0.8, 0.9; the lines after the loop overwrite the first and
			// last.
			this.brightness[a] = 0.5f + ((0.5f / this.brightness.length) * a); // Alpha
			this.speeds[a] = 0.5f + (GameApp.random.nextFloat() * 0.85f); // Speed
																			// for
																			// up/down
																			// vibing
																			// (multiplied
																			// with
																			// deltatime)
			this.order[a] = a;
		}

		// update never touches the brightest layer, so it stays at 1; layer 0 is first to fade,
		// starting dark.
		this.brightest = this.brightness.length - 1;
		this.brightness[this.brightest] = 1.0f;
		this.current = 0;
		this.brightness[this.current] = 0.0f;

		// These defaults hold for any type the branches below don't match; update moves the
		// emitter onto the ball.
		this.orb = new ParticleEmitter();
		this.orb.minLife = 2.0f;
		this.orb.emissionRate = 50.0f;
		this.orb.paused = true;
		this.orb.active = true;
		this.orb.position.x = 0.0f; // / Start in middle
		this.orb.position.y = 0.0f;
		this.orb.position.z = 25.0f;
		this.orb.initialVelocity.set(0.0f, 0.0f, 0.0f);
		this.orb.velocity.set(0.0f, 0.0f, 1.0f);
		this.orb.spread = 0.0f; // OFF
		this.orb.positionSpread.set(16.0f, 3.0f, 0.0f);
		this.orb.velocitySpread.set(-1.0f, 0.0f, 0.0f);
		this.orb.speed = 6.0f;
		this.orb.speedSpread = 8.0f;
		this.orb.startScale = 25.0f;
		this.orb.scaleSpread = 10.0f;
		this.orb.endScale = 0.0f;
		this.orb.force.y = 0.0f;
		this.orb.accelBase = 0.0f;
		this.orb.accelEnd = 0.0f;
		this.orb.startColor.set(242.0f / 255.0f, 242.0f / 255.0f, 115.0f / 255.0f, 1.0f);
		this.orb.endColor.set(0.1f, 0.0f, 0.0f, 0.1f);

		// Every type but 0 drops acceleration and gets life 1.85, which types 1 and 3 then
		// override; only type 0 adds gravity.
		if (type == 0)// Type 0: Blue stuff
		{
			this.orb.startColor.set(120.0f / 255.0f, 120.0f / 255.0f, 225.0f / 255.0f, 1.0f);
			this.orb.colorSpread.set(110.0f / 255.0f, 110.0f / 255.0f, 30.0f / 255.0f, 0.20f);
			this.orb.endColor.set(0.0f, 0.0f, 0.2f, 0.1f);
			this.orb.force.y = -21.0f;// Gravity
			this.orb.accelBase = 1.0f;
			this.orb.accelEnd = 1.0f;
		} else {
			this.orb.accelBase = 0.0f;
			this.orb.accelEnd = 0.0f;
			this.orb.minLife = 1.85f;
			if (type == 1)// Type 1: Ball of fire
			{
				this.orb.minLife = 1.0f;
				this.orb.emissionRate = 2.5f;
				this.orb.positionSpread.set(60.0f, 30.0f, 0.0f);
				this.orb.startScale = 35.0f;
				this.orb.startColor.set(230.0f / 255.0f, 20.0f / 255.0f, 11.0f / 255.0f, 0.80f);
				this.orb.colorSpread.set(25.0f / 255.0f, 160.0f / 255.0f, 25.0f / 255.0f, 0.20f);
				this.orb.endColor.set(0.1f, 0.0f, 0.0f, 0.1f);
			} else {
				// Type 2: green
				if (type == 2) {
					this.orb.startColor.set(22.0f / 255.0f, 122.0f / 255.0f, 11.0f / 255.0f, 0.80f);
					this.orb.colorSpread.set(10.0f / 255.0f, 40.0f / 255.0f, 11.0f / 255.0f, 0.20f);
					this.orb.endColor.set(0.0f, 0.1f, 0.0f, 0.1f);
				} else {
					// Type 4: GREEN plasma trail
					if (type == 4) {
						this.orb.startColor.set(2.0f / 255.0f, 143.0f / 255.0f, 119.0f / 255.0f, 0.80f);
						this.orb.colorSpread.set(60.0f / 255.0f, 108.0f / 255.0f, 96.0f / 255.0f, 0.20f);
						this.orb.endColor.set(0.0f, 0.1f, 0.0f, 0.1f);
					} else {
						// Type 3: gold
						if (type == 3) {
							this.orb.minLife = 2.0f;
							this.orb.emissionRate = 25.0f;
							this.orb.startColor.set(1.0f, 215.0f / 255.0f, 101.0f / 255.0f, 0.80f);
							this.orb.colorSpread.set(11.0f / 255.0f, 11.0f / 255.0f, 11.0f / 255.0f, 0.20f);
							this.orb.endColor.set(0.1f, 0.08f, 0.0f, 0.1f);
						}
					}
				}
			}
		}

		this.orb.start();
	}

	final GameScreen owner;

	float[] brightness; // Vibration alpha
	float[] speeds; // Speed for vibing ( * delatTime)
	int[] order;
	int brightest;
	int current;

	ParticleEmitter orb;
	float angle; // Current angle
	float spinSpeed; // Angle speed of halo

	final void update(float deltaTime, float x, float y) {
		// /Update the angle
		this.angle += this.spinSpeed * deltaTime;
		// /Update the vibration
		int a = 0;
		// Only the current layer moves: it rises to 1, reverses, falls to 0, reverses again and
		// hands over to the next layer, which restarts at 0. With speed 1.0 one layer takes about
		// two seconds.
		for (a = 0; a < this.brightness.length; a++) {
			if (a != this.brightest) {
				if (a == this.current) {
					// Vibe
					this.brightness[a] += this.speeds[a] * deltaTime;
					if (this.brightness[a] > 1.0f) {
						this.brightness[a] = 1.0f;
						this.speeds[a] = -this.speeds[a];
					} else {
						if (this.brightness[a] < 0.0f) {
							this.brightness[a] = 0.0f;
							this.speeds[a] = -this.speeds[a];
							// Next
							this.current++;
							if (this.current == this.brightest)
								this.current = 0;
							this.brightness[this.current] = 0.0f;
						}
					}// End else
				}
			}
		}// End for
		this.orb.position.x = x;
		this.orb.position.y = y;
		this.orb.update(deltaTime);
	}// End update

	final void draw(int type, float x, float y, float radius) {
		int a = 0, b = 0;

		// Sort the layer order by brightness, brightest first
		int c = this.brightness.length;
		// Insertion sort of order by brightness, brightest first; order keeps its result between
		// calls, and equal entries keep their places.
		for (a = 1; a < c; a++) {
			b = this.order[a];
			int d = a - 1;
			while (d >= 0 && this.brightness[this.order[d]] < this.brightness[b]) {
				this.order[d + 1] = this.order[d];
				d--;
			}
			this.order[d + 1] = b;
		}

		// White tint except for type 4, which drops red and cuts blue to 0.3.
		float color_red = 1, color_blue = 1;

		if (type == 2) {
		} else {
			if (type == 4) {
				color_red = 0.0f;
				color_blue = 0.3f;
			}
		}

		float a2 = this.angle;
		// Type 3 draws only region 0 of its row, rotated, with no layer fading.
		if (type == 3) {
			GameApp.spriteBatch.setColor(color_red, 1.0f, color_blue, 1.0f);
			owner.drawRegion(Assets.plasmaballRegions[type][0], x - radius, y
					- radius, 2 * radius, 2 * radius, a2);
		} else {
			int lgrow = 0, loffset = 0;
			// Types 2 and 4 grow by 30 and shift by 15, staying centered: radius 40 gives a
			// 110-wide square from x - 55.
			if (type == 2 || type == 4) {
				lgrow = 30;
				loffset = 15;
			}

			// Each layer is drawn upright and then rotated, the brightest with the angle and the
			// fading one against it; the row needs at least five regions because index 4 is used.
			GameApp.spriteBatch.setColor(color_red, 1.0f, color_blue,
					this.brightness[this.brightest]);
			GameApp.drawRegion(Assets.plasmaballRegions[type][this.brightest],
					x - radius - loffset, y - radius - loffset, (2 * radius)
							+ lgrow, (2 * radius) + lgrow);
			owner.drawRegion(Assets.plasmaballRegions[type][this.brightest], x
					- radius - loffset, y - radius - loffset, (2 * radius)
					+ lgrow, (2 * radius) + lgrow, a2);

			GameApp.spriteBatch.setColor(color_red, 1.0f, color_blue,
					this.brightness[this.current]);
			GameApp.drawRegion(Assets.plasmaballRegions[type][this.current], x
					- radius - loffset, y - radius - loffset, (2 * radius)
					+ lgrow, (2 * radius) + lgrow);
			owner.drawRegion(Assets.plasmaballRegions[type][this.current], x
					- radius - loffset, y - radius - loffset, (2 * radius)
					+ lgrow, (2 * radius) + lgrow, -a2);
		} // End else
	}// End draw
}
