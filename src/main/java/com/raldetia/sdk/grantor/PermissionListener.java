package com.raldetia.sdk.grantor;

/**
 * The user's answer to PermissionsUtil.requestPermission.
 */
public interface PermissionListener {

	void permissionGranted(String[] permissions);

	void permissionDenied(String[] permissions);
}
