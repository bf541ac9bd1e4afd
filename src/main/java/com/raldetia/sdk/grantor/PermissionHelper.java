/*
 * Filters the interface's permissions down to those not yet granted and asks only for those, under
 * the interface's request code; when none are missing it calls requestPermissionsSuccess at once
 * and no system dialog appears.
 */
package com.raldetia.sdk.grantor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for those of the activity's permissions that are not yet granted.
 */
public class PermissionHelper {
	private final Activity mActivity;
	private final PermissionInterface mPermissionInterface;

	public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
		mActivity = activity;
		mPermissionInterface = permissionInterface;
	}

	public void requestPermissions() {
		List<String> missing = new ArrayList<String>();
		for (String permission : mPermissionInterface.getPermissions()) {
			if (!PermissionUtil.hasPermission(mActivity, permission))
				missing.add(permission);
		}
		if (missing.isEmpty()) {
			mPermissionInterface.requestPermissionsSuccess();
			return;
		}
		// The user's answer goes to the activity's onRequestPermissionsResult, not back to this
		// class.
		PermissionUtil.requestPermissions(mActivity, missing.toArray(new String[missing.size()]),
				mPermissionInterface.getPermissionsRequestCode());
	}
}
