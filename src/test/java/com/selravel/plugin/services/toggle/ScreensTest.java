/*
 * Exercises the screens around the toggles: the tiles of MoreToggleActivity (labels, icons, long
 * presses, landscape layout), the reboot and power-off confirmation screens, and the device-admin
 * request screen. A confirmation screen is reached by running its start method and then building
 * the activity from the intent that was started, so extras travel as they would on a device. With
 * root asserted as unavailable, OK on a confirmation must show an error dialog, and only that
 * dialog's button finishes the screen.
 */
package com.selravel.plugin.services.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String label(View tile) {
		return ((TextView) tile.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void tilesShowNetworkNameBrightnessLevelAndIgnoreOutOfRangeStatus() throws Exception {
		PermissionToggleService service = Plugin.startService();
		MoreToggleActivity screen = Robolectric.setupActivity(MoreToggleActivity.class);
		Plugin.settle(service);
		// With no Wi-Fi connection the tile keeps its plain label.
		assertEquals("Wi-Fi", label(screen.wifiButton));

		// A connected Wi-Fi network with an SSID, plus manual brightness at 200, should turn the
		// labels into the network name and a brightness percentage after one Wi-Fi status refresh.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(new WifiInfo.Builder().setSsid("Home".getBytes()).build());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		WifiToggle.refreshStatus(service);
		Plugin.idle();
		assertEquals("Home", label(screen.wifiButton));
		assertEquals("Brightness 100%", label(screen.brightnessButton));
		// The icon is identified by the resource it was created from.
		assertEquals(R.drawable.icon_toggle_bright_3, shadowOf(
				((ImageView) screen.brightnessButton.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());

		// Statuses 3 and 4 fall outside off, on and pending (0 to 2); the tiles are expected to
		// keep showing on and 100%, so these broadcasts change nothing.
		ToggleRegistry.broadcastStatus(app, Plugin.PKG + ".ON_WIFI_CHANGED", 3);
		ToggleRegistry.broadcastStatus(app, Plugin.PKG + ".ON_BRIGHTNESS_CHANGED", 4);
		Plugin.idle();
		assertEquals(1, Plugin.tileState(screen.wifiButton));
		assertEquals("Brightness 100%", label(screen.brightnessButton));
	}

	@Test
	public void longPressOpensSettingsAndSettingsButtonToo() {
		Plugin.startService();
		MoreToggleActivity screen = Robolectric.setupActivity(MoreToggleActivity.class);
		// Long presses open the matching system settings screen instead of toggling;
		// getNextStartedActivity consumes each intent, so each assert sees only the one just
		// started.
		screen.airplaneButton.performLongClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		screen.gpsButton.performLongClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		screen.findViewById(R.id.btn_setting).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void labelsHideInLandscape() {
		// The "+land" qualifier applies to the activity built after it, and every label checked
		// must then be hidden.
		RuntimeEnvironment.setQualifiers("+land");
		Plugin.startService();
		MoreToggleActivity screen = Robolectric.setupActivity(MoreToggleActivity.class);
		for (View tile : new View[] { screen.wifiButton, screen.vibrateButton, screen.gpsButton, screen.flashButton }) {
			assertEquals(View.GONE, tile.findViewById(R.id.textView1).getVisibility());
		}
	}

	/**
	 * Runs start, checks that it started an activity of the given type, and builds that activity
	 * from the same intent so its extras are kept.
	 */
	private Activity open(Class<? extends Activity> type, Runnable start) {
		start.run();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** Opens the screen, taps OK with no root, and checks that the error shows and its button closes. */
	private void okShowsTheNoRootErrorWhoseButtonCloses(Class<? extends Activity> type, Runnable start) {
		// The error dialog must not finish the screen by itself; only a click on its positive
		// button does.
		assertFalse(RootUtils.isRootAvailable());
		Activity screen = open(type, start);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Plugin.idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.toggle_bt_error_title), shadowOf(error).getTitle().toString());
		assertFalse(screen.isFinishing());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Plugin.idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rebootWithoutRootShowsTheErrorWhoseButtonCloses() {
		okShowsTheNoRootErrorWhoseButtonCloses(RebootToggle.class, () -> RebootToggle.start(app));
	}

	@Test
	public void powerOffWithoutRootShowsTheErrorAndCancelCloses() {
		okShowsTheNoRootErrorWhoseButtonCloses(ShutdownToggle.class, () -> ShutdownToggle.start(app));

		// A fresh screen is opened because the first one has already finished.
		Activity again = open(ShutdownToggle.class, () -> ShutdownToggle.start(app));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Plugin.idle();
		assertTrue(again.isFinishing());
	}

	@Test
	public void deviceAdminAsksForTheReceiverThenCloses() {
		LauncherDeviceAdminActivity screen = Robolectric.setupActivity(LauncherDeviceAdminActivity.class);
		// The screen must at once ask for a result from ACTION_ADD_DEVICE_ADMIN that names
		// DeviceAdminToggleReceiver, and a cancelled answer alone must finish it.
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
		assertEquals(new ComponentName(screen, LockScreenToggle.DeviceAdminToggleReceiver.class),
				asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		shadowOf(screen).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertTrue(screen.isFinishing());
	}
}
