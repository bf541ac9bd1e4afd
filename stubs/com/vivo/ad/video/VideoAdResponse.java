/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.ad.video;

import android.app.Activity;

/** A loaded video: playing it runs through start, completion and close after completion. */
public class VideoAdResponse {
	private final VideoAdListener mListener;
	private final ActivityBridge mBridge;

	public VideoAdResponse(VideoAdListener listener, ActivityBridge bridge) {
		mListener = listener;
		mBridge = bridge;
	}

	public void playVideoAD(Activity activity) {
		mBridge.playing = true;
		mListener.onVideoStart();
		mListener.onVideoCompletion();
		mBridge.playing = false;
		mListener.onVideoCloseAfterComplete();
	}
}
