/*
 * Reports whether the GPS provider is enabled (1 on, 0 off, 2 pending) and flips it. With root,
 * toggle broadcasts 2 and writes location_providers_allowed through a root shell command.
 * ToggleStateReceiver then refreshes the status on the providers-changed broadcast. Without root,
 * toggle opens the location settings screen instead.
 */
package com.selravel.plugin.services.toggle;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class GpsToggle {

	private static int gpsState = 2;

		
	public static int refreshStatus(Context context) {
		return setStatus(context, isGpsEnabled(context) ? 1 : 0);
	}

	public static int setStatus(Context context, int status) {
		gpsState = status;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_GPS_CHANGED", gpsState);
		return gpsState;
	}
	
	
	public static void toggle(Context context) {
		if (RootUtils.isRootAvailable()) {
			setStatus(context, 2);
			if(isGpsEnabled(context)) {
				RootUtils.checkRootCommand(
				        "settings put secure location_providers_allowed false ");
			} else {
				RootUtils.checkRootCommand(
					"settings put secure location_providers_allowed gps ");
			}
		} else {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Starting an activity from a context that is not an activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static int getStatus(Context context) {
		return gpsState;
	}

	private static boolean isGpsEnabled(Context context) {
		return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
				android.location.LocationManager.GPS_PROVIDER);
	}

}
