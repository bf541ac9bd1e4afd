/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
	void onAdShow();

	void onAdFailed(VivoAdError error);

	void onAdReady();

	void onAdClick();

	void onAdClosed();
}
