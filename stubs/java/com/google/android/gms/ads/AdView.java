/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not rebuilt here: no ad is ever
 * served. Only the members this app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot, a plain view: every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL). */
public class AdView extends View {

	private AdListener listener;

	/**
	 * Layout ad size and unit attributes go unread, unlike the SDK's AdView.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
