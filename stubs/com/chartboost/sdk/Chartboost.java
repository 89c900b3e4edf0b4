package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad service: it keeps the app id and logs each lifecycle step it
 * is told of.
 */
public final class Chartboost {
	private static final String TAG = "Chartboost";
	private static String appId;

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
	}

	public static void onCreate(Activity activity) {
		// Only logs here; Chartboost's own onCreate manages its ad session for the activity.
		Log.i(TAG, "onCreate " + appId);
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart " + appId);
	}
}
