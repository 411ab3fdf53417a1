/*
 * Caches airplane mode as an int and switches it. refreshState reads the system setting and passes
 * 0 or 1 to setState, which stores the value and broadcasts ON_AIRPLANE_CHANGED through
 * ToggleRegistry. switchAirplaneMode first publishes 2. With root it writes the opposite value,
 * re-reads the setting, and opens the wireless settings screen if the value did not change.
 * Without root it opens that screen directly.
 */
package com.selravel.plugin.services.toggle;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

// 开关模式类
public class AirplaneToggle {

	/**
	 * Starts at 2, the same value switchAirplaneMode publishes before it acts; refreshState
	 * replaces it with 0 or 1.
	 */
	private static int state = 2;

	// 读取当前飞行模式状态并广播
	public static int refreshState(Context context) {
		return setState(context, isAirplaneModeOn(context) ? 1 : 0);
	}

	/**
	 * 设置开关状态
	 */
	public static int setState(Context context, int onOff) {
		state = onOff;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_AIRPLANE_CHANGED", state);
		return state;
	}

	/**
	 * 切换飞行模式
	 */
	public static void switchAirplaneMode(Context context) {
		setState(context, 2);
		if (RootUtils.isRootAvailable()) {
			if (isAirplaneModeOn(context)) {
				setAirplaneMode(context, false);
				if (isAirplaneModeOn(context)) {
					openWirelessSettings(context);
				}
			} else {
				setAirplaneMode(context, true);
				if (!isAirplaneModeOn(context)) {
					openWirelessSettings(context);
				}
			}
		} else {
			openWirelessSettings(context);
		}
	}

	private static void openWirelessSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void setAirplaneMode(Context context, boolean on) {
		try {
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", on);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// If writing the System setting throws, the same change is attempted through root
			// shell commands that set the global setting and send the change broadcast.
			if (on) {
				RootUtils.checkRootCommand("settings put global airplane_mode_on 1\n"
						+ "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state true");
			} else {
				RootUtils.checkRootCommand("settings put global airplane_mode_on 0\n"
						+ "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false");
			}
		}
	}

	/**
	 * Only a stored 1 counts as on; a missing setting reads as the default 0, so it counts as off.
	 */
	private static boolean isAirplaneModeOn(Context context) {
		int i = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		boolean onOff = i == 1;
		Logger.log("GET AIRMODE State:" + i);
		return onOff;
	}

	public static int getState(Context context) {
		return state;
	}
}
