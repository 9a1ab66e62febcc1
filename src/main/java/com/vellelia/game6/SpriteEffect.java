/*
 * Plays a timed sprite. After an optional delay it advances the clock, fades each color channel
 * toward 0 and applies frame and color when an animation is set. update returns false once
 * duration passes; a negative duration never ends.
 */
package com.vellelia.game6;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

final class SpriteEffect {

	public SpriteEffect(GameScreen game) {
		this.owner = game;
		this.stateTime = 0;
		this.duration = 0;
		this.delay = 0;
		this.looping = false;

		this.sprite = null;
		this.animation = null;

		this.red = 1;
		this.green = 1;
		this.blue = 1;
		this.alpha = 1;

		this.redRate = 0;
		this.greenRate = 0;
		this.blueRate = 0;
		this.alphaRate = 0;
		this.sprite = new Sprite();
	}

	final GameScreen owner;
	public float stateTime;
	public float duration;
	public float delay;
	public boolean looping;

	public Sprite sprite;
	public Animation<TextureRegion> animation;

	public float red;
	public float green;
	public float blue;
	public float alpha;

	public float redRate;
	public float greenRate;
	public float blueRate;
	public float alphaRate;

	public final boolean update(float deltaTime) {
		boolean alive = true;
		// While delay stays above 0, the clock and colors are frozen; the call that ends the delay
		// adds its whole deltaTime to stateTime.
		this.delay -= deltaTime;
		if (this.delay > 0) {
			// nothing
		} else {
			this.stateTime += deltaTime;
			if ((this.stateTime < this.duration) || (this.duration < 0)) {
				this.red -= this.redRate * deltaTime;
				this.green -= this.greenRate * deltaTime;
				this.blue -= this.blueRate * deltaTime;
				this.alpha -= this.alphaRate * deltaTime;

				// Clamped at 0 only: alphaRate 2 empties alpha after 0.5 seconds.
				if (this.alpha < 0)
					this.alpha = 0;
				if (this.red < 0)
					this.red = 0;
				if (this.green < 0)
					this.green = 0;
				if (this.blue < 0)
					this.blue = 0;

				if (this.animation != null) {
					this.sprite.setRegion(this.animation.getKeyFrame(
							this.stateTime, this.looping));
					this.sprite.setColor(this.red, this.green, this.blue,
							this.alpha);
				}
			} else {
				// With duration 1 this happens on the first call where stateTime reaches 1,
				// without a color update.
				alive = false;// die
			}
		}
		return alive;
	}
}
