package com.vellelia.game6;

/**
 * A distance mark: kind 0 is the last result, 1 the best result, 2 a mark every few metres; it has
 * no behavior.
 */
final class Marker {

	Marker(GameScreen gameScreen) {
		this.owner = gameScreen;
	}

	final GameScreen owner;

	int kind;
	float metres;

}
