package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the Google Analytics service: it makes trackers whose hits go to the log.
 */
public final class GoogleAnalytics {
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	/**
	 * Its tracker only logs hits instead of sending them to Analytics.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
