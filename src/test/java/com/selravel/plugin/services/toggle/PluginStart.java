package com.selravel.plugin.services.toggle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the plugin in Robolectric as its host would and prints what a person would see: each
 * tile of the "more toggles" screen with the state its colour shows, and the notification.
 * Run it with: mvn -B -q test -Dtest=PluginStart
 */
@RunWith(RobolectricTestRunner.class)
public class PluginStart {

	private static final String[] STATES = { "off", "on", "pending" };

	@Test
	public void run() throws Exception {
		PermissionToggleService service = Plugin.startService();
		MoreToggleActivity screen = Robolectric
				.buildActivity(MoreToggleActivity.class, new Intent(service, MoreToggleActivity.class)).setup().get();
		Plugin.settle(service);
		View[] tiles = { screen.airplaneButton, screen.mobileDataButton, screen.wifiButton, screen.ringModeButton,
				screen.vibrateButton, screen.hotspotButton, screen.screenRotateButton, screen.bluetoothButton,
				screen.gpsButton, screen.autoBrightnessButton, screen.brightnessButton, screen.flashButton };
		for (View tile : tiles) {
			int state = Plugin.tileState(tile);
			System.out.println(((TextView) tile.findViewById(R.id.textView1)).getText() + ": "
					+ (state < 0 ? "not shown yet" : STATES[state]));
		}
		boolean shown = Shadows.shadowOf(service).getLastForegroundNotification() != null
				&& !Shadows.shadowOf(service).isForegroundStopped();
		System.out.println("Notification: " + (shown ? "shown" : "not shown"));
	}
}
