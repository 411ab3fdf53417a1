package com.selravel.plugin.services.toggle;

import android.app.admin.DeviceAdminReceiver;

public class LockScreenToggle {

	/**
	 * The device-admin receiver that LauncherDeviceAdminActivity asks the system to enable.
	 */
	public static class DeviceAdminToggleReceiver extends DeviceAdminReceiver {
	}
}
