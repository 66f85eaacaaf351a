/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not rebuilt here: no ad is ever
 * served. Only the members this app calls.
 */
package com.google.android.gms.ads;

public abstract class VideoController {

	public abstract boolean hasVideoContent();

	public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

	public abstract static class VideoLifecycleCallbacks {
		public void onVideoEnd() {
		}
	}
}
