/*
 * Each isX joins Build.MANUFACTURER and Build.BRAND, lowercases them and reports whether any of
 * its names appears as a substring; the checks are independent, so more than one can be true.
 */
package com.raldetia.sdk.tools;

import android.os.Build;

/**
 * Which vendor's system the device runs, read from its manufacturer and brand.
 */
public class OSUtils {

	private static boolean check(String... names) {
		// Substring match: a brand "HONOR" yields "... honor" and isEmui returns true, and "360"
		// matches any maker string holding those digits.
		String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
		for (String name : names) {
			if (maker.contains(name))
				return true;
		}
		return false;
	}

	public static boolean isEmui() {
		return check("huawei", "honor");
	}

	public static boolean isMiui() {
		return check("xiaomi", "redmi");
	}

	public static boolean isVivo() {
		return check("vivo");
	}

	public static boolean isOppo() {
		return check("oppo");
	}

	public static boolean isFlyme() {
		return check("meizu");
	}

	public static boolean is360() {
		return check("360", "qiku");
	}

	public static boolean isSmartisan() {
		return check("smartisan");
	}

	public static boolean isSamsung() {
		return check("samsung");
	}
}
