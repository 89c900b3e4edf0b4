package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdBuddiz ad service: with a publisher key set it caches one ad, and showing
 * uses it up or reports that none is cached.
 */
public final class AdBuddiz {
	private static String publisherKey;
	private static AdBuddizDelegate delegate;
	private static boolean cached;

	public static void setPublisherKey(String key) {
		publisherKey = key;
	}

	public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
		delegate = adBuddizDelegate;
	}

	/**
	 * Caches at once, and does nothing without a key; AdBuddiz fetches ads over the network first.
	 */
	public static void cacheAds(Activity activity) {
		if (publisherKey != null) {
			cached = true;
			delegate.didCacheAd();
		}
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return cached;
	}

	public static void showAd(Activity activity) {
		if (cached) {
			cached = false;
			delegate.didShowAd();
		} else {
			delegate.didFailToShowAd(AdBuddizError.NO_AD_CACHED);
		}
	}
}
