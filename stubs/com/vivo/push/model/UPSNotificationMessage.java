/* Stand-in for the vivo push SDK (no push service here): called members only. */
package com.vivo.push.model;

public class UPSNotificationMessage {
	private long mMsgId;
	private String mSkipContent;

	public long getMsgId() {
		return mMsgId;
	}

	public String getSkipContent() {
		return mSkipContent;
	}
}
