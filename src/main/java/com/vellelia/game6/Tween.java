package com.vellelia.game6;

final class Tween {

	/**
	 * Restores each min/max pair to 0 and 1 and the tint to opaque white. startValue, endValue,
	 * curve and progress are left unchanged.
	 */
	public final void reset() {
		minScaleX = 0;
		maxScaleX = 1;
		minScaleY = 0;
		maxScaleY = 1;

		minOffsetX = 0;
		maxOffsetX = 1;
		minOffsetY = 0;
		maxOffsetY = 1;

		tintRed = 1;
		tintGreen = 1;
		tintBlue = 1;
		tintAlpha = 1;
	}

	float startValue;
	float endValue;
	float curve;
	float progress;
	float minScaleX;
	float maxScaleX;
	float minScaleY;
	float maxScaleY;
	float minOffsetX;
	float maxOffsetX;
	float minOffsetY;
	float maxOffsetY;
	float tintRed;
	float tintGreen;
	float tintBlue;
	float tintAlpha;

	final GameScreen owner;

	public Tween( GameScreen game ) {
		this.owner = game;
		reset();
	}

	// Combines the four base values through Assets.packColor.
	final float interpolate() {
		return Assets.packColor(startValue, endValue, curve, progress);
	}

}
