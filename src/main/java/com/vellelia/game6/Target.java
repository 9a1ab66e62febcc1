package com.vellelia.game6;

import com.badlogic.gdx.graphics.Color;

final class Target {

	Target(GameScreen screen, int group, int runnerIndex) {
		this.owner = screen;
		color = new Color(0, 0, 0, 1);
		this.group = group;
		this.runnerIndex = runnerIndex;
		this.active = true;
	}

	final GameScreen owner;

	boolean active;
	int group;
	int runnerIndex;

	int type; // 1: obstacle, 3: star
	float x, y; // current position, x-axis and y-axis
	float radius; // Radius
	int lane; // -1: free position, otherwise lane index
	float speed; // Speed
	float velocityX; // +Right/Left movment
	float velocityY; // -UP/Down movment
	Color color;

	Halo halo;

	boolean hit; // movement stops while set

	/**
	 * Radius is 50 to 100 before scaling by sizeScale. The target starts above the top, at 1920 +
	 * radius plus up to 2880.
	 */
	final void spawn(int type) {

		this.radius = 50f + (GameApp.random.nextFloat() * 50.0f);
		this.radius = this.radius * owner.sizeScale;
		this.x = GameApp.randomFloat(this.radius, 1200f - this.radius, false);

		this.y = this.radius + 1920f
				+ (GameApp.random.nextFloat() * 1920f * 1.5f);
		this.velocityY = -1;
		this.speed = 300f;

		// The Halo is built once and reused on respawn, so its particle type stays the one from
		// the first spawn.
		if (this.halo == null)
			this.halo = new Halo(this.owner, type);
		this.halo.orb.timeRemaining = 0f;
		this.halo.orb.startScale = this.radius * 0.31f;
		this.halo.angle = GameApp.random.nextFloat() * 180f;
		this.type = type;

		if (this.type == 1) {
			this.lane = GameApp.random.nextInt(this.owner.wayCount);
			this.x = owner.lanePositions[this.lane];
			boolean overlap;
			// Type 1 snaps to a random lane. It is then pushed up past any other-group star still
			// above 1920 that overlaps it vertically in the same or a neighbouring lane. Each pass
			// stops at the first overlap, and the search repeats until a pass finds none.
			do {
				overlap = false;
				int count = owner.redBalls.size();
				for (int c = 0; c < count; c++) {
					Target o = owner.redBalls.get(c);
					if (o.group != this.group) {
						float oy = o.y, oradius = o.radius;
						int olane = o.lane;

						if (oy > (1920f))// if greater means object alive
						{
							float s = this.radius, ny = this.y;
							if ((ny + s) > oy - oradius && (ny - s) < (oy + oradius)) {
								if (olane == this.lane)// if same lane
								{
									this.y = oy + oradius + this.radius + 0.55f;
									c = count;
									overlap = true;
								}
								// Neighbouring lanes add a random gap of up to radius plus
								// sizeScale * 50, and 12% of the time one more radius.
								if (olane == (this.lane - 1)
										|| olane == (this.lane + 1)) {
									this.y = oy + oradius + this.radius + 0.55f;
									this.y += this.radius
											* GameApp.random.nextFloat();
									this.y += this.owner.sizeScale * 50f
											* GameApp.random.nextFloat();
									if (GameApp.random.nextFloat() < 0.12f)
										this.y += this.radius;
									c = count;
									overlap = true;
								}
							}
						}
					}
				}
			} while (overlap);
		} else if (this.type == 3) {
			this.lane = -1;
			this.x = GameApp.randomFloat(owner.lanePositions[0],
					owner.lanePositions[owner.wayCount - 1], false);
			// Speed becomes 300 times 1.1 to 1.5.
			this.speed *= 1f + GameApp.randomFloat(0.1f, 0.5f, false);
			// In state2 2, a star starts inactive while the runner at runnerIndex is
			// charged.
			if (this.owner.state2 == 2
					&& this.owner.runners.get(this.runnerIndex).charged)
				this.active = false;
			else
				this.active = true;
		}
		this.hit = false;
	}

	final boolean update(float deltaTime) {
		boolean alive = true;
		if (this.active) {
			// -1000 marks that the bottom edge has passed below 1920, so this is set once per
			// spawn.
			if (this.halo.orb.timeRemaining != -1000f) {
				if (this.y - this.radius < 1920f)
					this.halo.orb.timeRemaining = -1000f;
			}
			if (this.speed > 0 && !this.hit) {
				// Type 1 is re-snapped to its lane before moving, so only this frame's velocityX
				// step shows.
				if (this.type == 1)
					this.x = owner.lanePositions[this.lane];

				// Real distance and movment -- this.speed is in pixel per
				// second
				this.x += this.velocityX
						* (this.speed * this.owner.currentSpeed) * deltaTime;// Horizontal
				this.y += this.velocityY
						* (this.speed * this.owner.currentSpeed) * deltaTime;// Vertical

				// The bounce keeps x within radius and 1200 - radius and reverses velocityX.
				if (x + radius > 1200f) {// if hit right wall
					x = 1200f - radius;
					velocityX = -velocityX;
				} else {
					if (x - radius < 0) {// if hit left wall
						x = radius;
						velocityX = -velocityX;
					}
				}

				// Once fully below 0, it respawns at the top and reports not alive for this frame.
				if (this.y + this.radius < 0) {
					this.spawn(type);
					alive = false;
				}
			}

			this.halo.update(deltaTime, this.x, this.y);
		} else {
			// While inactive, only state2 2 changes activity, following the runner's charged flag.
			if (this.owner.state2 == 2) {
				if (!this.owner.runners.get(this.runnerIndex).charged)
					this.active = true;
				else
					this.active = false;
			}
		}
		return alive;// status if target still alive
	}

	/**
	 * Draw the idle effect sprite over an obstacle
	 */
	final void drawSprite() {
		if (!this.active)
			return;
		float lx, ly, lh, loffset;
		boolean flip = false;

		// Screen 0 draws as is; the turned screen 1 mirrors x and y and flips the sprite. Radius 50
		// gives height 380 and an offset of 190 + 21 = 211, above the center or below when
		// mirrored.
		if (this.owner.screenIndex == 0) {
			lx = this.x;
			ly = this.y;
			lh = this.radius * 380f / 50f;
			loffset = lh * 0.5f + 21f * this.radius / 50f;
			flip = false;
		} else {
			lx = 1200f - this.x;
			ly = 1920f - this.y;
			lh = this.radius * 380f / 50f;
			loffset = lh * -0.5f + -21f * this.radius / 50f;
			flip = true;
		}

		if (this.type == 1) {
			if (owner.idleEffect != null) {
				owner.idleEffect.sprite.setSize(52f * this.radius / 50f, lh);
				owner.idleEffect.sprite.setOriginCenter();
				// only flip when really needed
				if (owner.idleEffect.sprite.isFlipY() != flip)
					owner.idleEffect.sprite.flip(false, true);
				owner.idleEffect.sprite.setCenter(lx, ly + loffset);
				owner.idleEffect.sprite.draw(GameApp.spriteBatch);
			}
		}
	}

	final void drawEffects() {
		if (!this.active)
			return;

		// / Draw effects
		float lx = 0, ly = 0;
		if (this.owner.screenIndex == 0) {
			lx = this.x;
			ly = this.y;
		} else {
			lx = 1200f - this.x;
			ly = 1920f - this.y;
		}

		// Type 3 draws two counter-rotating flares. Type 1 adds a red core 4 units larger on each
		// side, and type 2 a core in its own color. Every type then draws its halo.
		if (this.type == 3) {
			// Draw the halo
			GameApp.spriteBatch.setColor(1, 1, 0.2f, 0.35f);
			owner.drawRegion(Assets.flare, lx - this.radius - 65f, ly
					- this.radius - 65f, (this.radius * 2) + 130f, (this.radius
					* 2) + 130f, this.halo.angle);
			owner.drawRegion(Assets.flare, lx - this.radius - 70f, ly
					- this.radius - 70f, (this.radius * 2) + 140f, (this.radius
					* 2) + 140f, -(this.halo.angle));
		}
		else {
			if (this.type == 1) {
				GameApp.spriteBatch.setColor(1.0f, 0.8f, 0.8f, 0.35f);
				owner.drawRegion(Assets.flare, (lx - this.radius - 65f),
						(ly - this.radius - 65f), (this.radius * 2) + 130f,
						(this.radius * 2) + 130f, this.halo.angle);
				owner.drawRegion(Assets.flare, (lx - this.radius - 60f),
						(ly - this.radius - 60f), (this.radius * 2) + 120f,
						(this.radius * 2) + 120f, -(this.halo.angle));

				// Draw the core of the ball
				GameApp.spriteBatch.setColor(1, 0, 0, 0.85f);
				GameApp.drawRegion(Assets.whiteCircle1, (lx - this.radius - 4),
						(ly - this.radius - 4), (this.radius * 2) + 8,
						(this.radius * 2) + 8);
			} // End if
			else {
				if (this.type == 2) {
					GameApp.spriteBatch.setColor(1.0f, 1.0f, 0.8f, 0.35f);
					owner.drawRegion(Assets.flare, (lx - this.radius - 45f),
							(ly - this.radius - 45f), (this.radius * 2) + 90f,
							(this.radius * 2) + 90f, this.halo.angle);
					owner.drawRegion(Assets.flare, (lx - this.radius - 50f),
							(ly - this.radius - 50f), (this.radius * 2) + 100f,
							(this.radius * 2) + 100f, -(this.halo.angle));

					// Draw the core of the ball
					GameApp.spriteBatch.setColor(this.color);
					GameApp.drawRegion(Assets.whiteCircle1,
							(lx - this.radius), (ly - this.radius),
							(this.radius * 2), (this.radius * 2));
				}
			} // End else
		} // End else

		this.halo.draw(this.type, lx, ly, this.radius);
	}
}
