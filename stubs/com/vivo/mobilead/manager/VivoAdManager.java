/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.mobilead.manager;

import android.app.Application;

public class VivoAdManager {
	private static final VivoAdManager sInstance = new VivoAdManager();
	private String mMediaId;

	public static VivoAdManager getInstance() {
		return sInstance;
	}

	public void init(Application application, String mediaId) {
		mMediaId = mediaId;
	}

	public boolean isInit() {
		return mMediaId != null && !mMediaId.isEmpty();
	}
}
