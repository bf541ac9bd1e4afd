/*
 * Runs one permission request as its own activity. onCreate reads the permissions and takes the
 * listener out of PermissionsUtil's shared map by key, the system's answer arrives in
 * onRequestPermissionsResult, and answer reports once and finishes. When a tip was sent, a denial
 * shows a non-cancelable dialog: cancel reports a denial, while ensure opens the app's settings
 * page and onActivityResult checks the permissions again on return.
 */
package com.raldetia.sdk.grantor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for the permissions PermissionsUtil was given and tells its listener the answer; on a
 * denial with a tip, the tip's ensure button opens the app's settings and the answer is read
 * again on return.
 */
public class PermissionActivity extends Activity {
	private static final int REQUEST_PERMISSION = 64;
	private static final int REQUEST_SETTING = 65;
	private String[] mPermissions;
	private PermissionListener mListener;
	private PermissionsUtil.TipInfo mTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mPermissions = intent.getStringArrayExtra("permissions");
		// remove rather than get, so the shared map lets go of the listener once this request owns
		// it; a second activity started with the same key would get null and report to nobody.
		mListener = PermissionsUtil.listeners.remove(intent.getStringExtra("key"));
		if (intent.getBooleanExtra("showTip", false))
			mTip = (PermissionsUtil.TipInfo) intent.getSerializableExtra("tip");
		requestPermissions(mPermissions, REQUEST_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array counts as a denial, and one denied entry denies the whole set:
		// [granted, denied] gives false.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted || mTip == null) {
			answer(granted);
			return;
		}
		new AlertDialog.Builder(this).setTitle(mTip.title).setMessage(mTip.content).setCancelable(false)
				.setNegativeButton(mTip.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						answer(false);
					}
				}).setPositiveButton(mTip.ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent, REQUEST_SETTING);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the settings round trip counts; its result code is ignored and the permissions are
		// checked afresh instead.
		if (requestCode != REQUEST_SETTING)
			return;
		answer(PermissionsUtil.hasPermissions(this, mPermissions));
	}

	private void answer(boolean granted) {
		if (mListener != null) {
			if (granted)
				mListener.permissionGranted(mPermissions);
			else
				mListener.permissionDenied(mPermissions);
		}
		finish();
	}
}
