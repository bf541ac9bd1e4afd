/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.mobilead.util;

public class VOpenLog {
	/** There is no ad log here to turn on or off. */
	public static void setEnableLog(boolean enable) {
	}
}
