/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.ad.video;

/** The playing video's activity hooks: it counts what the game forwards and keeps back presses while playing. */
public class ActivityBridge {
	public int resumed, paused, backPressed;
	boolean playing;

	public void onResume() {
		resumed++;
	}

	public void onPause() {
		paused++;
	}

	public boolean onBackPressed() {
		backPressed++;
		return playing;
	}
}
