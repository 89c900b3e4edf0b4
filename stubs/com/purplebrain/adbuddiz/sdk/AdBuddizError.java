package com.purplebrain.adbuddiz.sdk;

/**
 * Stand-in for the AdBuddiz ad service's errors.
 */
public enum AdBuddizError {
	/**
	 * Only one value here; AdBuddiz's own enum has more.
	 */
	NO_AD_CACHED
}
