package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the AdMob ad service's listener: a load answers here as the device's network allows.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	/** Tells the listener that an ad loaded when a network is connected, else fails with 2, a network error. */
	boolean answer(Context context) {
		// Answers at once here; AdMob calls back later, after a network request.
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			onAdLoaded();
			return true;
		}
		onAdFailedToLoad(2);
		return false;
	}
}
