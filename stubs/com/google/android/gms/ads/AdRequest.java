package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad service's request (the ad service is not rebuilt here).
 */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static final class Builder {
		/**
		 * Ignores the id; AdMob's builder records it as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
