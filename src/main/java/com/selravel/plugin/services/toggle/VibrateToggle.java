/*
 * Flips the vibrate-when-ringing system setting between 1 and 0 and reports it with the same
 * codes. toggle only writes the setting; VibrateObserver picks up the write and calls
 * refreshStatus.
 */
package com.selravel.plugin.services.toggle;

import android.content.Context;
import android.provider.Settings;

public class VibrateToggle {

	private static int vibrateState = 2;

	public static void toggle(Context context) {
		try {
			// Any value other than 1 counts as off and becomes 1; a missing setting is printed and
			// nothing is written.
			if (Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING) == 1) {
				Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
			} else {
				Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static int refreshStatus(Context context) {
		// Stays 0 when the setting is missing, so an absent setting is reported as off.
		int status = 0;

		try {
			if (Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING) == 1) {
				status = 1;
			} else {
				status = 0;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return setStatus(context, status);
	}

	public static int setStatus(Context context, int status) {
		vibrateState = status;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_VIBRATE_CHANGED", vibrateState);
		return vibrateState;
	}
}
