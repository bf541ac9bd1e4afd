/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.mobilead.model;

public class VivoAdError {
	private final String mErrorMsg;

	public VivoAdError(String errorMsg) {
		mErrorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}
}
