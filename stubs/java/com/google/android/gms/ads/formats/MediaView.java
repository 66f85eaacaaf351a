/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not rebuilt here: no ad is ever
 * served. Only the members this app calls.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Where a native ad's media would show; a plain view. */
public class MediaView extends View {

	/**
	 * The SDK's MediaView is a FrameLayout instead.
	 */
	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
