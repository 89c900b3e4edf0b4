package com.boontaran.games.junglebike;

/**
 * Stand-in for the game's callback interface (the game's module is not in this repository): what
 * the game asks of the activity that hosts it.
 */
public interface GameCallback {
	void sendMessage(int key);

	void sendEvent(String event);

	void trackScreen(String screenName);
}
