package com.raldetia.sdk.grantor;

/**
 * What an activity gives PermissionHelper: the permissions it needs and their request code.
 */
public interface PermissionInterface {

	String[] getPermissions();

	int getPermissionsRequestCode();

	void requestPermissionsSuccess();

	void requestPermissionsFail();
}
