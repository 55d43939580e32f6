/*
 * Started from any activity through launchPush. It sets no content of its own and exists only to
 * show the system permission prompt.
 */
package com.gh.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Asks for POST_NOTIFICATIONS on Android 13 and later when not yet granted, and closes when answered.
 */
public class GHNotificationPermissionRequestActivity extends Activity {

	/**
	 * Starts the screen on top of the given activity.
	 */
	public static void launchPush(Activity activity) {
		activity.startActivity(new Intent(activity, GHNotificationPermissionRequestActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			// The request code 1 is not checked when the answer comes back.
			requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1);
		} else {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Closes whatever the user chose; the result is not passed on anywhere.
		finish();
	}
}
