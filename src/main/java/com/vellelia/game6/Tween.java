package com.vellelia.game6;

final class Tween {

	/**
	 * Restores each min/max pair to 0 and 1 and each channel's speed to 1. red, green, blue and
	 * alpha are left unchanged.
	 */
	public final void reset() {
		minAlpha = 0;
		maxAlpha = 1;
		minRed = 0;
		maxRed = 1;

		minGreen = 0;
		maxGreen = 1;
		minBlue = 0;
		maxBlue = 1;

		alphaSpeed = 1;
		redSpeed = 1;
		greenSpeed = 1;
		blueSpeed = 1;
	}

	float red;
	float green;
	float blue;
	float alpha;
	float minAlpha;
	float maxAlpha;
	float minRed;
	float maxRed;
	float minGreen;
	float maxGreen;
	float minBlue;
	float maxBlue;
	float alphaSpeed;
	float redSpeed;
	float greenSpeed;
	float blueSpeed;

	final GameScreen owner;

	public Tween( GameScreen game ) {
		this.owner = game;
		reset();
	}

	// Packs the four channels through Assets.packColor.
	final float packedColor() {
		return Assets.packColor(red, green, blue, alpha);
	}

}
