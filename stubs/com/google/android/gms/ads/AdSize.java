package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad service's ad sizes.
 */
public final class AdSize {
	/**
	 * Holds no dimensions here, unlike AdMob's banner size.
	 */
	public static final AdSize BANNER = new AdSize();
}
