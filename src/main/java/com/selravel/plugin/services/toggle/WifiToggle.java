/*
 * Reports Wi-Fi as 1 on, 0 off and 2 while changing, and flips it based on the cached wifiState
 * rather than a fresh read. Turning on first checks for an active access point; if there is one,
 * HotspotToggle.turnOff both stops it and re-enables Wi-Fi. ToggleStateReceiver calls
 * refreshStatus on Wi-Fi broadcasts, which replaces the pending 2 with the real state. getSsid
 * returns the connected network name or a fallback label.
 */
package com.selravel.plugin.services.toggle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiToggle {

	private static int wifiState = 2;

	
	public static int refreshStatus(Context context) {
		return setStatus(context, getWifiState(context));
	}

	public static int setStatus(Context context, int status) {
		wifiState = status;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_WIFI_CHANGED", wifiState);
		return wifiState;
	}

	public static int getStatus(Context context) {
		return wifiState;
	}

	public static int getWifiState(Context context) {
		// Returns 0 when the Wi-Fi service is unavailable.
		int wifiState = 0;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			if (wifiManager.isWifiEnabled())
				wifiState = 1;
			else
				wifiState = 0;
		}
		return wifiState;
	}

	public static String getSsid(Context context) {

		String ssid = "";

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info.isConnected()) {

			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			String quotedSsid = wifiInfo.getSSID();
			// Splitting on double quotes and joining the pieces strips the quotes, so "\"Home\""
			// becomes Home.
			for (String s : quotedSsid.split("\""))
				ssid += s;
		} else {
			// When Wi-Fi is not connected, the label from resources is returned instead of a
			// network name.
			ssid = context.getString(R.string.toggle_switcher_wifi);
		}

		return ssid;
	}

	/**
	 * A cached 2 falls through to turnOn, which acts only when the state is 0, so taps during a
	 * pending change do nothing.
	 */
	public static void toggle(Context context) {
		if (wifiState == 1)
			turnOff(context);
		else
			turnOn(context);
	}

	public static void turnOn(Context context) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if (wifiState == 0) {
			// With the access point on, Wi-Fi is brought up by HotspotToggle.turnOff, which
			// broadcasts the hotspot's pending status rather than Wi-Fi's.
			if (HotspotToggle.isHotspotEnabled(context)) {
				HotspotToggle.turnOff(context);
			} else {
				wifiManager.setWifiEnabled(true);
				setStatus(context, 2);
			}
		}

	}

	private static void turnOff(Context context) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		// getStatus returns the cached value, so this acts only after a refresh has reported 1.
		if (getStatus(context) == 1) {
			wifiManager.setWifiEnabled(false);
			setStatus(context, 2);
		}

	}

}
