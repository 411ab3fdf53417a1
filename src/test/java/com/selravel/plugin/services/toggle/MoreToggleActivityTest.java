/*
 * Drives the rotation tile of MoreToggleActivity against a started service, then checks that
 * destroying a second instance of the screen releases only what that instance holds.
 */
package com.selravel.plugin.services.toggle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MoreToggleActivityTest {

	@Test
	public void rotationTileFlipsTheSettingAndFollowsItsColour() throws Exception {
		PermissionToggleService service = Plugin.startService();
		// Starting from 0 makes the single click below show up as a change from 0 to 1, in both
		// the setting and the tile colour.
		Settings.System.putInt(service.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		MoreToggleActivity activity = Robolectric.setupActivity(MoreToggleActivity.class);
		Plugin.settle(service);
		assertEquals(0, Plugin.tileState(activity.screenRotateButton));

		activity.screenRotateButton.performClick();
		Plugin.settle(service);

		assertEquals(1, Settings.System.getInt(service.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(1, Plugin.tileState(activity.screenRotateButton));

		Robolectric.buildActivity(MoreToggleActivity.class).create().destroy();
		// The first screen is still open, so one ToggleIconReceiver should stay registered, and
		// the destroyed screen's service connection should be the only one unbound.
		int listening = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			listening += wrapper.getBroadcastReceiver() instanceof ToggleIconReceiver ? 1 : 0;
		}
		assertEquals(1, listening);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
