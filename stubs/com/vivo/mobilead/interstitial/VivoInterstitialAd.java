/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
	private final InterstitialAdParams mParams;
	private final IAdListener mListener;
	private boolean mReady = false;

	public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
		mParams = params;
		mListener = listener;
	}

	public void load() {
		if (!VivoAdManager.getInstance().isInit() || mParams.positionId == null || mParams.positionId.isEmpty()) {
			mListener.onAdFailed(new VivoAdError("not initialised or no position id"));
			return;
		}
		// Here onAdReady fires inside load(), while the vivo SDK reports readiness only after its
		// network request.
		mReady = true;
		mListener.onAdReady();
	}

	public void showAd() {
		if (mReady)
			mListener.onAdShow();
	}
}
