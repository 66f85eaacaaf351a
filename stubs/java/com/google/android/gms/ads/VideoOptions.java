/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not rebuilt here: no ad is ever
 * served. Only the members this app calls.
 */
package com.google.android.gms.ads;

public class VideoOptions {

	public static class Builder {
		/**
		 * Ignored here, unlike the SDK.
		 */
		public Builder setStartMuted(boolean startMuted) {
			return this;
		}

		public VideoOptions build() {
			return new VideoOptions();
		}
	}
}
