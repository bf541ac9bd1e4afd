/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoVideoAd {
	private final VideoAdParams mParams;
	private final VideoAdListener mListener;
	private final ActivityBridge mBridge = new ActivityBridge();

	public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
		mParams = params;
		mListener = listener;
	}

	public void loadAd() {
		if (!VivoAdManager.getInstance().isInit() || mParams.positionId == null || mParams.positionId.isEmpty()) {
			mListener.onAdFailed("not initialised or no position id");
			return;
		}
		// Here onAdLoad fires inside loadAd(), while the vivo SDK reports it only after fetching
		// the ad.
		mListener.onAdLoad(new VideoAdResponse(mListener, mBridge));
	}

	public ActivityBridge getActivityBridge() {
		return mBridge;
	}
}
