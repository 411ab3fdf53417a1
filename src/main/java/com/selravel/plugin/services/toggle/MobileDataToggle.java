/*
 * Reports mobile data as 1 or 0 and flips it. The state is read through
 * ConnectivityManager.getMobileDataEnabled by reflection and reads as false on any failure.
 * Writing tries setMobileDataEnabled by reflection, then a root settings command, then opens the
 * data usage screen. toggle broadcasts nothing itself; MobileDataObserver calls refreshStatus when
 * a mobile_data setting changes.
 */
package com.selravel.plugin.services.toggle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

public class MobileDataToggle {

	/**
	 * Holds 2 until the first refresh; getStatus returns this cached value without reading the
	 * system.
	 */
	private static int mobileDataState = 2;

	
	
	public static int refreshStatus(Context context) {
		return setStatus(context, isMobileDataEnabled(context) ? 1 : 0);
	}

	public static int setStatus(Context context, int status) {
		mobileDataState = status;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_MOBILEDATA_CHANGED", mobileDataState);
		return mobileDataState;
	}

	public static void toggle(Context context) {
		// A failed read reports false, so toggle then tries to enable data.
		if (isMobileDataEnabled(context)) {
			setMobileDataEnabled(context, false);
		} else {
			setMobileDataEnabled(context, true);
		}
	}

	public static int getStatus(Context context) {
		Logger.log("MobileData getStatus:" + mobileDataState);
		return mobileDataState;
	}

	private static boolean isMobileDataEnabled(Context context) {
		boolean ret = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method getMobileDataEnabled = cm.getClass().getMethod("getMobileDataEnabled");
			getMobileDataEnabled.setAccessible(true);
			ret = (Boolean) getMobileDataEnabled.invoke(cm);
		} catch (Exception e) {
			Logger.log("Error: " + e);
		}
		Logger.log("API returns: " + ret);
		return ret;
	}

	private static void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method setMobileDataEnabled = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
			setMobileDataEnabled.invoke(cm, enabled);
		} catch (Exception e) {
			Logger.log("Error: " + e);
			// These fallbacks run only when the reflective call throws. With root, a command
			// writes the global mobile_data setting as 1 or 0; otherwise the user is sent to the
			// data usage screen.
			if (RootUtils.isRootAvailable()) {
				RootUtils.checkRootCommand("settings put global mobile_data " + (enabled ? "1" : "0"));
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
}
