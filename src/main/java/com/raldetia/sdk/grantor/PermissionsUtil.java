/*
 * Passes the listener to PermissionActivity through the static listeners map, since the Intent
 * carries the permissions and tip but not the listener object; the activity removes the entry by
 * key. When every permission is already granted, the listener hears at once on the caller's thread
 * and no activity starts.
 */
package com.raldetia.sdk.grantor;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Asks for permissions through PermissionActivity, which hears the user's answer and hands it to
 * the listener; with a tip, a denial first shows the tip dialog.
 */
public class PermissionsUtil {
	static final HashMap<String, PermissionListener> listeners = new HashMap<String, PermissionListener>();

	public static void requestPermission(Activity activity, PermissionListener listener, String[] permissions,
			boolean showTip, TipInfo tip) {
		if (hasPermissions(activity, permissions)) {
			listener.permissionGranted(permissions);
			return;
		}
		// A nanoTime string keeps two pending requests apart in the shared map.
		String key = String.valueOf(System.nanoTime());
		listeners.put(key, listener);
		Intent intent = new Intent(activity, PermissionActivity.class);
		intent.putExtra("permissions", permissions);
		intent.putExtra("key", key);
		intent.putExtra("showTip", showTip);
		intent.putExtra("tip", tip);
		activity.startActivity(intent);
	}

	static boolean hasPermissions(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			if (!PermissionUtil.hasPermission(activity, permission))
				return false;
		}
		return true;
	}

	/**
	 * Serializable so it can travel as an Intent extra; its four texts become the dialog's title,
	 * message and button labels.
	 */
	public static class TipInfo implements Serializable {
		final String title;
		final String content;
		final String cancel;
		final String ensure;

		public TipInfo(String title, String content, String cancel, String ensure) {
			this.title = title;
			this.content = content;
			this.cancel = cancel;
			this.ensure = ensure;
		}
	}
}
