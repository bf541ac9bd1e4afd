/* Stand-in for the vivo push SDK (no push service here): called members only. */
package com.vivo.push;

public interface IPushActionListener {
	void onStateChanged(int state);
}
