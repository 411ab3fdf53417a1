/*
 * Updates the notification's toggle icons from status broadcasts. Each known action picks one
 * image view and its pre-tinted icon array in ToggleNotification, and the status extra indexes
 * that array. The notification is then posted again so the edited remoteViews show. It reads
 * ToggleNotification.remoteViews, which show builds before registerReceivers registers this
 * receiver.
 */
package com.selravel.plugin.services.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class IconStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing extra gives -1, which setIcon rejects.
		int status = intent.getIntExtra("status", -1);
		Logger.log("StateChangedReceiver:" + action + "    " + status);
		if (action == null) {
			return;
		}
		if (action.equals("com.selravel.plugin.services.toggle.ON_WIFI_CHANGED")) {
			setIcon(R.id.imageView1, ToggleNotification.wifiIcons, status);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_BLUETOOTH_CHANGED")) {
			setIcon(R.id.imageView2, ToggleNotification.bluetoothIcons, status);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_BRIGHTNESS_CHANGED")) {
			setIcon(R.id.imageView3, ToggleNotification.brightnessIcons, status);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_FLASHLIGHT_CHANGED")) {
			setIcon(R.id.imageView4, ToggleNotification.flashIcons, status);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_MOBILEDATA_CHANGED")) {
			setIcon(R.id.imageView5, ToggleNotification.mobileIcons, status);
		} else if (action.equals("com.selravel.plugin.services.toggle.ON_SCREENROTATION_CHANGED")) {
			setIcon(R.id.imageView6, ToggleNotification.rotationIcons, status);
		}

		// Runs for every non-null action, including unmatched ones, so the notification is
		// re-posted even when no icon changed.
		ToggleNotification.startForegroundNotification();
	}

	private static void setIcon(int viewId, Bitmap[] icons, int status) {
		// Bounds come from the array itself: brightness holds 4 icons, so status 3 is accepted
		// there, while the others take 0 to 2.
		if (status < 0 || status >= icons.length) {
			return;
		}
		ToggleNotification.remoteViews.setImageViewBitmap(viewId, icons[status]);
	}

}
