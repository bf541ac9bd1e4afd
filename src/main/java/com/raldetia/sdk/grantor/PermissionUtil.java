/*
 * Thin wrappers over Activity's own permission check and request, shared by PermissionHelper and
 * PermissionsUtil; both Activity methods exist only from API level 23.
 */
package com.raldetia.sdk.grantor;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtil {

	public static boolean hasPermission(Activity activity, String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
