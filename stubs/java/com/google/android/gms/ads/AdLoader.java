/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not rebuilt here: no ad is ever
 * served. Only the members this app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads: every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL). */
public class AdLoader {

	private final AdListener listener;

	private AdLoader(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public static class Builder {
		private AdListener listener;

		/**
		 * Context and unit id go unused here, unlike the SDK.
		 */
		public Builder(Context context, String adUnitId) {
		}

		/**
		 * Dropped, so never called, unlike the SDK.
		 */
		public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener) {
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			this.listener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(listener);
		}
	}
}
