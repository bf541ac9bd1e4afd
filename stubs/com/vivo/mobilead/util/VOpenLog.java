/* Stand-in for the vivo ads SDK (no ad service here): called members only. */
package com.vivo.mobilead.util;

public class VOpenLog {
	private static boolean sEnable = true;

	public static void setEnableLog(boolean enable) {
		sEnable = enable;
	}
}
