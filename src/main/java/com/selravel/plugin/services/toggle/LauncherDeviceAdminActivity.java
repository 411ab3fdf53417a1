/*
 * Asks the user, through the system's add-admin screen, to enable
 * LockScreenToggle.DeviceAdminToggleReceiver as a device administrator, then closes itself.
 */
package com.selravel.plugin.services.toggle;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class LauncherDeviceAdminActivity extends Activity {

	int requestCode = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComponentName mDeviceAdminReceiver = new ComponentName(this,
				LockScreenToggle.DeviceAdminToggleReceiver.class);
		Intent intent = new Intent(
				DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
				mDeviceAdminReceiver);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
				"TSF Toggle Plugin");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finishes whatever the result code, so both granting and refusing end here; the request
		// code is not compared.
		finish();
	}

}
