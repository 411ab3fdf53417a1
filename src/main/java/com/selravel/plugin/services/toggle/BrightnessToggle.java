/*
 * Maps the system screen brightness to four codes and cycles through them. The codes are 0 for a
 * value up to 50, 1 for 51 to 180, 2 above 180, and 3 whenever automatic mode is on.
 * cycleBrightness steps from the last broadcast code to the next preset: 180, then 255, then
 * automatic, then manual at 50. BrightnessObserver then sees the settings write, recomputes the
 * code and broadcasts it. applyManualBrightness runs the same ring over manual values only, after
 * forcing manual mode.
 */
package com.selravel.plugin.services.toggle;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

public class BrightnessToggle {

	/**
	 * Last broadcast code; cycleBrightness picks its next step from this value, not from a fresh
	 * read.
	 */
	private static int brightnessState = 0;

	
	
	public static int refreshStatus(Context context) {
		return setStatus(context, getBrightnessLevel(context));
	}

	public static int setStatus(Context context, int status) {
		brightnessState = status;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_BRIGHTNESS_CHANGED", brightnessState);
		return brightnessState;
	}

	public static int getScreenBrightness(Context context) {

		// Stays 0 if the setting can't be read, which getBrightnessLevel maps to code 0.
		int screenBrightness = 0;
		ContentResolver contentResolver = context.getContentResolver();
		try {
			screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenBrightness;
	}

	private static void setScreenBrightness(Context context, int brightnessValue) {
		ContentResolver cResolver = context.getContentResolver();
		Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
		// Explicitly notifies observers of the brightness URI after the write; BrightnessObserver
		// is one of them while it is registered.
		cResolver.notifyChange(uri, null);
	}

	public static boolean isBrightnessAuto(Context context) {
		boolean automaticBrightness = false;
		try {
			automaticBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automaticBrightness;
	}

	public static int getBrightnessLevel(Context context) {
		int current = getScreenBrightness(context);
		int state = 1;
		// Automatic mode takes priority over the raw value: auto on with a value of 200 gives 3,
		// not 2.
		if (isBrightnessAuto(context)) {
			state = 3;
		} else if (current <= 50) {
			state = 0;
		} else if (current > 50 && current <= 180) {
			state = 1;
		} else if (current > 180) {
			state = 2;
		}
		return state;
	}

	/**
	 * Example: last code 1 (value 120) writes 255, which the observer then reports as 2.
	 */
	public static void cycleBrightness(Context context) {
		switch (brightnessState) {
		case 0:
			setScreenBrightness(context, 180);
			break;
		case 1:
			setScreenBrightness(context, 255);
			break;
		case 2:
			setAutoModeOn(context);
			// Once automatic mode is on, the next computed code is 3 whatever value is written
			// here.
			setScreenBrightness(context, 50);
			break;
		case 3:
			// Leaving automatic mode with a value of 50 yields code 0, which closes the cycle.
			setAutoModeOff(context);
			setScreenBrightness(context, 50);
			break;
		}
	}

	/**
	 * Uses the same thresholds as getBrightnessLevel but ignores automatic mode, so it returns
	 * only 0, 1 or 2.
	 */
	public static int getManualBrightnessLevel(Context context) {
		int current = getScreenBrightness(context);
		int state = 1;
		if (current <= 50) {
			state = 0;
		} else if (current > 50 && current <= 180) {
			state = 1;
		} else if (current > 180) {
			state = 2;
		}
		return state;
	}

	/**
	 * Moves manual brightness one preset along the ring 50, 180, 255, 50, starting from the
	 * current value. For example, a value of 100 (code 1) becomes 255.
	 */
	public static void applyManualBrightness(Context context) {
		// Manual mode is forced first, so this path never leaves automatic mode on.
		if (isBrightnessAuto(context)) {
			setAutoModeOff(context);
		}
		switch (getManualBrightnessLevel(context)) {
		case 0:
			setScreenBrightness(context, 180);
			break;
		case 1:
			setScreenBrightness(context, 255);
			break;
		case 2:
			setScreenBrightness(context, 50);
			break;
		}
	}

	/** Enable Auto Mode */
	private static void setAutoModeOn(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/** Enable Manual Mode */
	private static void setAutoModeOff(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
}
