/*
 * Reads and flips the system auto-rotate setting and keeps a cached copy of its state. Whenever
 * that state is set, it is published through ToggleRegistry as an ON_SCREENROTATION_CHANGED
 * broadcast.
 */
package com.selravel.plugin.services.toggle;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

public class AutoRotateToggle {
	/**
	 * Cached state; it starts at 2 and keeps that value until refreshState or setState runs.
	 */
	private static int state = 2;

	public static int refreshState(Context context) {
		// Reads the live setting, stores it and broadcasts it in one step, returning 0 or 1.
		return setState(context, readRotationSetting(context));
	}

	public static int setState(Context context, int st) {
		state = st;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_SCREENROTATION_CHANGED", state);
		return state;
	}

	public static int getCachedState(Context context){
	    return state;
	}

	public static int readRotationSetting(Context context) {
		boolean autoRotate = false;
		try {
			// A missing setting throws, is printed, and leaves autoRotate false, so the result is
			// 0; only a stored 1 gives 1.
			int ar = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
			autoRotate = (ar == 1);
		} catch (Settings.SettingNotFoundException e) {e.printStackTrace();}

		return autoRotate ? 1 : 0;
	}

	public static void toggleRotation(Context context) {
		// Reads the live setting rather than the cached state and writes its opposite: 0 becomes
		// 1, and 1 becomes 0.
		if (readRotationSetting(context) == 0) {
			writeRotationSetting(context.getContentResolver(), 1);
		} else {
			writeRotationSetting(context.getContentResolver(), 0);
		}
	}

	private static void writeRotationSetting(ContentResolver contentResolver, final int on) {
		Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
		Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, on);
		// Observers of the setting's URI are told after the new value is written.
		contentResolver.notifyChange(uri, null);
	}
}
