/*
 * Flips the system screen-brightness mode between automatic and manual and reports it as a status
 * code: 1 for automatic, 0 for manual, and 2 before any refresh has run. toggle reads the current
 * mode and writes the opposite one. While ToggleRegistry is registered, that settings write
 * reaches BrightnessObserver, which calls refreshStatus to broadcast the new code.
 */
package com.selravel.plugin.services.toggle;

import android.content.Context;
import android.provider.Settings;

public class AutoBrightnessToggle {

	/**
	 * Last broadcast code; it stays 2 until refreshStatus or setStatus runs.
	 */
	private static int autoBrightnessState = 2;

	
	
	public static void toggle(Context context) {
		if (isAutoBrightness(context)) {
			setManualMode(context);
		} else {
			setAutoMode(context);
		}
	}

	public static boolean isAutoBrightness(Context context) {
		boolean automaticBrightness = false;
		try {
			// A missing setting is printed and treated as manual, so the result is false.
			automaticBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automaticBrightness;
	}

	/** Enable Auto Mode */
	private static void setAutoMode(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/** Enable Manual Mode */
	private static void setManualMode(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static int refreshStatus(Context context) {
		return setStatus(context, isAutoBrightness(context) ? 1 : 0);
	}

	/**
	 * Stores the code, broadcasts it under the "status" extra and returns it unchanged.
	 */
	public static int setStatus(Context context, int status) {
		autoBrightnessState = status;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_AUTOBRIGHTNESS_CHANGED", autoBrightnessState);
		return autoBrightnessState;
	}

}
