/*
 * Dispatches the TOGGLE_ broadcasts from the notification buttons to the matching toggle class.
 * Actions it does not match, such as TOGGLE_MORE, do nothing.
 */
package com.selravel.plugin.services.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ToggleActionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.log("onReceive:" + intent.getAction());
		if (action.equals("com.selravel.plugin.services.toggle.TOGGLE_WIFI")) {
			WifiToggle.toggle(context);
		} else if (action.equals("com.selravel.plugin.services.toggle.TOGGLE_BLUETEETH")) {
			BluetoothToggle.toggle(context);
		} else if (action.equals("com.selravel.plugin.services.toggle.TOGGLE_BRIGHTNESS")) {
			BrightnessToggle.cycleBrightness(context);
		} else if (action.equals("com.selravel.plugin.services.toggle.TOGGLE_FLASH")) {
			// Passes ToggleNotification.handler, which stays null until ToggleNotification.attach
			// runs.
			FlashlightToggle.toggle(context, ToggleNotification.handler);
		} else if (action.equals("com.selravel.plugin.services.toggle.TOGGLE_MOBILE")) {
			MobileDataToggle.toggle(context);
		} else if (action.equals("com.selravel.plugin.services.toggle.TOGGLE_SCREENROTATION")) {
			AutoRotateToggle.toggleRotation(context);
		}
	}
}
