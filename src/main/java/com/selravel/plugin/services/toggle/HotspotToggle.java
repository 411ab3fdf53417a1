/*
 * Switches the Wi-Fi access point on and off through WifiManager methods found by reflection,
 * reported as 0 off, 1 on and 2 while changing. Turning on disables Wi-Fi first; turning off
 * re-enables Wi-Fi afterwards. Both broadcast 2 and leave the final value to refreshStatus, which
 * ToggleStateReceiver calls on the access-point state broadcast.
 */
package com.selravel.plugin.services.toggle;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class HotspotToggle {

	/**
	 * Starts at 0, so the first toggle turns the access point on even before any refresh; at 2,
	 * toggle does nothing.
	 */
	private static int hotspotState = 0;



	public static void toggle(Context context) {

		Logger.log("--HotspotToggle--");

		if (hotspotState == 0) {
			turnOn(context);
		} else if (hotspotState == 1) {
			turnOff(context);
		}
	}

	public static void turnOn(Context context) {

		Logger.log("--HotspotToggle--turnOn");

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		wifiManager.setWifiEnabled(false);
		try {
			Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			// Passes a null configuration. Any reflection or invocation failure is only printed,
			// and status 2 is still broadcast afterwards.
			method.invoke(wifiManager, null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setStatus(context, 2); // turning on

	}

	public static void turnOff(Context context) {

		Logger.log("--HotspotToggle--turnOff");

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		try {
			Method method = wifiManager.getClass().getMethod(
					"setWifiApEnabled", WifiConfiguration.class,
					boolean.class);
			method.invoke(wifiManager, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Wi-Fi is re-enabled even when disabling the access point failed.
		wifiManager.setWifiEnabled(true);

		setStatus(context, 2); // turning off

	}

	/**
	 * Any failure, including a missing method, yields false.
	 */
	public static boolean isHotspotEnabled(Context context) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean ret = false;
		try {
			final Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
			method.setAccessible(true);
			ret = (Boolean) method.invoke(wifiManager);
		}
		catch (final Throwable ignored) {}
		return ret;
	}

	public static int refreshStatus(Context context) {
		return setStatus(context, isHotspotEnabled(context) ? 1 : 0);
	}

	public static int setStatus(Context context, int status) {
		hotspotState = status;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_HOTSPOT_CHANGED", hotspotState);
		return hotspotState;
	}

}
