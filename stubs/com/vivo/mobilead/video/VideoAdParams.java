/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.mobilead.video;

public class VideoAdParams {
	public final String positionId;

	VideoAdParams(String positionId) {
		this.positionId = positionId;
	}

	public static class Builder {
		private final String mPositionId;

		public Builder(String positionId) {
			mPositionId = positionId;
		}

		public VideoAdParams build() {
			return new VideoAdParams(mPositionId);
		}
	}
}
