package com.vellelia.game6;

/**
 * Holds a lane index and an age; it has no behavior.
 */
final class Marker {

	Marker(GameScreen m_GameScreen) {
		this.owner = m_GameScreen;
	}

	final GameScreen owner;// Pointer Access to Gamescreen

	int lane; // Lane
	float age; // Age

}
