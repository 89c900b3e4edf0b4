package com.boontaran.games.junglebike;

import com.badlogic.gdx.ApplicationAdapter;

/**
 * Stand-in for the game itself, whose module is not in this repository. It keeps the callback
 * through which the game drives its activity.
 */
public class JungleBike extends ApplicationAdapter {
	public final GameCallback callback;

	public JungleBike(GameCallback callback) {
		this.callback = callback;
	}
}
