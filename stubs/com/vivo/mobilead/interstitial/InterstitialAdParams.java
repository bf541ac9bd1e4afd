/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.mobilead.interstitial;

public class InterstitialAdParams {
	public final String positionId;

	InterstitialAdParams(String positionId) {
		this.positionId = positionId;
	}

	public static class Builder {
		private final String mPositionId;

		public Builder(String positionId) {
			mPositionId = positionId;
		}

		public InterstitialAdParams build() {
			return new InterstitialAdParams(mPositionId);
		}
	}
}
