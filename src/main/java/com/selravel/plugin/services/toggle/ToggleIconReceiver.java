/*
 * Recolours and relabels the toggle buttons of a MoreToggleActivity from status broadcasts. It
 * holds the activity it was built with and reads that activity's button views and icon arrays
 * directly. The status extra is used as an index into MoreToggleActivity.colors, or into the
 * activity's brightnessIcons for brightness. A status out of range for that array is dropped
 * before any view is touched.
 */
package com.selravel.plugin.services.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

class ToggleIconReceiver extends BroadcastReceiver {
	/**
	 * The activity whose button views this receiver edits; the receiver keeps a strong reference
	 * to it for as long as it lives.
	 */
	final MoreToggleActivity activity;

	ToggleIconReceiver(final MoreToggleActivity toggleListActivity) {
		this.activity = toggleListActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra defaults to 0, which is a valid index, so such a broadcast still applies
		// the first colour or icon.
		int status = intent.getIntExtra("status", 0);
		Logger.log("Client Receiver : " + intent.getAction() + "   status:" + status);
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		// Brightness indexes brightnessIcons rather than colors, so its status is checked against
		// that array's length; every other action is checked against colors.length, which keeps
		// each colors[status] lookup below in range.
		int limit = action.equals("com.selravel.plugin.services.toggle.ON_BRIGHTNESS_CHANGED")
				? activity.brightnessIcons.length : MoreToggleActivity.colors.length;
		if (status < 0 || status >= limit) {
			return;
		}
		// Besides recolouring its icon, the Wi-Fi button also refreshes its text label with the
		// current SSID that WifiToggle reports for this context.
		if (action.equals("com.selravel.plugin.services.toggle.ON_WIFI_CHANGED")) {
			((ImageView) activity.wifiButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
			((TextView) activity.wifiButton.findViewById(R.id.textView1)).setText(WifiToggle.getSsid(context));
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_BLUETOOTH_CHANGED")) {
			((ImageView) activity.bluetoothButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_GPS_CHANGED")) {
			((ImageView) activity.gpsButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_SCREENROTATION_CHANGED")) {
			((ImageView) activity.screenRotateButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_BRIGHTNESS_CHANGED")) {
			// Brightness swaps the whole image to the icon for its level instead of only
			// recolouring one shared image.
			ImageView ic = activity.brightnessButton.findViewById(R.id.imageView1);
			ic.setImageResource(activity.brightnessIcons[status]);
			// Only two colours are used here: status 0 takes colors[0] and any higher status takes
			// colors[1], so brightness never indexes colors by status.
			if (status < 1) {
				ic.setColorFilter(MoreToggleActivity.colors[0]);
			} else {
				ic.setColorFilter(MoreToggleActivity.colors[1]);
			}
			// Status 0 shows "0", 1 shows "50" and 2 shows "100"; any other status keeps the
			// default "50". The value fills the toggle_switcher_brightness format string.
			String percent = "50";
			switch (status) {
				case 0:
					percent = "0";
					break;
				case 1:
					percent = "50";
					break;
				case 2:
					percent = "100";
					break;
			}
			((TextView) activity.brightnessButton.findViewById(R.id.textView1)).setText(String.format(context.getString(R.string.toggle_switcher_brightness), percent));
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_AIRPLANE_CHANGED")) {
			((ImageView) activity.airplaneButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_MOBILEDATA_CHANGED")) {
			((ImageView) activity.mobileDataButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_FLASHLIGHT_CHANGED")) {
			((ImageView) activity.flashButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_SILENT_CHANGED")) {
			((ImageView) activity.ringModeButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_VIBRATE_CHANGED")) {
			((ImageView) activity.vibrateButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_HOTSPOT_CHANGED")) {
			((ImageView) activity.hotspotButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_AUTOBRIGHTNESS_CHANGED")) {
			((ImageView) activity.autoBrightnessButton.findViewById(R.id.imageView1)).setColorFilter(MoreToggleActivity.colors[status]);
		}
	}

}
