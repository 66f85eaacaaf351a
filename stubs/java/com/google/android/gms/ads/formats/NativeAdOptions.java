/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not rebuilt here: no ad is ever
 * served. Only the members this app calls.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

	public static class Builder {
		/**
		 * Ignored here, unlike the SDK.
		 */
		public Builder setVideoOptions(VideoOptions videoOptions) {
			return this;
		}

		public NativeAdOptions build() {
			return new NativeAdOptions();
		}
	}
}
