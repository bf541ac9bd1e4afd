/* Stand-in for the vivo push SDK (no push service here): called members only. */
package com.vivo.push;

import android.content.Context;

import java.util.UUID;

/** Turning push on answers state 0 once initialised (else 101) and makes this device's registration id. */
public class PushClient {
	private static PushClient sInstance;
	private boolean mInitialized = false;
	private String mRegId = null;

	public static synchronized PushClient getInstance(Context context) {
		if (sInstance == null)
			sInstance = new PushClient();
		return sInstance;
	}

	public void initialize() {
		mInitialized = true;
	}

	public void turnOnPush(IPushActionListener listener) {
		if (!mInitialized) {
			listener.onStateChanged(101);
			return;
		}
		if (mRegId == null)
			mRegId = UUID.randomUUID().toString().replace("-", "");
		listener.onStateChanged(0);
	}

	public String getRegId() {
		return mRegId;
	}
}
