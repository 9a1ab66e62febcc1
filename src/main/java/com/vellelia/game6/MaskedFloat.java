package com.vellelia.game6;

import com.badlogic.gdx.math.MathUtils;

/**
 * A float kept in memory only as its bits XORed with a random mask of this instance. Starts at 0.
 */
public final class MaskedFloat {

	private final int mask = MathUtils.random.nextInt();
	private int masked = mask;

	public void setValue(float value) {
		masked = Float.floatToRawIntBits(value) ^ mask;
	}

	public void addValue(float value) {
		setValue(getValue() + value);
	}

	public float getValue() {
		return Float.intBitsToFloat(masked ^ mask);
	}
}
