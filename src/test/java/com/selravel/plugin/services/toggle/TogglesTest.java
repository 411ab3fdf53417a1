/*
 * Runs each toggle against Robolectric's system services and settings, mostly through the binder,
 * so the work happens on the service executor and Plugin.settle waits for it. Statuses read back
 * use 0 for off, 1 for on and 2 for pending. Several tests check that a toggle reports pending
 * until the system confirms, and that a second tap is ignored while it is pending. The flashlight
 * test also plays the window system's part by firing the overlay surface's callbacks.
 */
package com.selravel.plugin.services.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class TogglesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver settings = app.getContentResolver();
	private PermissionToggleService service;
	private RemoteToggleControl binder;

	@Before
	public void start() {
		service = Plugin.startService();
		binder = (RemoteToggleControl) service.onBind(new Intent());
	}

	private int setting(String name) throws Exception {
		return Settings.System.getInt(settings, name);
	}

	private WifiManager wifi() {
		return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	@Test
	public void wifiSwitchesFromTheCachedStateAndIsPendingMeanwhile() throws Exception {
		// Wi-Fi starts enabled; the first toggle disables it and leaves status 2 until the
		// WIFI_STATE_CHANGED broadcast reports 0, after which a second toggle enables it again.
		assertTrue(wifi().isWifiEnabled());
		binder.toggleWifi();
		Plugin.settle(service);
		assertFalse(wifi().isWifiEnabled());
		assertEquals(2, Plugin.lastStatus("WIFI"));
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		Plugin.idle();
		assertEquals(0, Plugin.lastStatus("WIFI"));
		binder.toggleWifi();
		Plugin.settle(service);
		assertTrue(wifi().isWifiEnabled());
	}

	@Test
	public void hotspotTurnsWifiOffFirstAndIgnoresTapsWhilePending() throws Exception {
		// The hotspot toggle switches Wi-Fi off and goes pending; while it is pending, a second
		// tap must not touch the Wi-Fi that was just turned back on.
		binder.toggleHotspot();
		Plugin.settle(service);
		assertFalse(wifi().isWifiEnabled());
		assertEquals(2, Plugin.lastStatus("HOTSPOT"));
		wifi().setWifiEnabled(true);
		binder.toggleHotspot();
		Plugin.settle(service);
		assertTrue(wifi().isWifiEnabled());
	}

	@Test
	public void wifiOnWithTheHotspotOnTurnsTheHotspotOffFirst() {
		// refreshStatus first records Wi-Fi as off, so the toggle below tries to switch it on.
		wifi().setWifiEnabled(false);
		WifiToggle.refreshStatus(app);
		// A mocked WifiManager reports the hotspot as on; the expected result is a pending hotspot
		// status, no Wi-Fi status broadcast, and a call that enables Wi-Fi.
		final WifiManager system = Mockito.mock(WifiManager.class);
		Mockito.when(system.isWifiApEnabled()).thenReturn(true);
		shadowOf(app).clearBroadcastIntents();
		WifiToggle.toggle(new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return Context.WIFI_SERVICE.equals(name) ? system : super.getSystemService(name);
			}
		});
		assertEquals(2, Plugin.lastStatus("HOTSPOT"));
		assertEquals(-1, Plugin.lastStatus("WIFI"));
		Mockito.verify(system).setWifiEnabled(true);
	}

	@Test
	public void bluetoothFollowsTheAdapterAndIsPendingMeanwhile() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		binder.toggleBluetooth();
		Plugin.settle(service);
		assertEquals(2, Plugin.lastStatus("BLUETOOTH"));
		assertTrue(adapter.isEnabled());
	}

	@Test
	public void withoutRootTheSystemScreensOpen() throws Exception {
		assertFalse(RootUtils.isRootAvailable());
		// Drains any activity started earlier, so each later call returns the screen that the
		// toggle just opened.
		Plugin.startedActivity();
		binder.toggleAirplane();
		Plugin.settle(service);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Plugin.startedActivity());
		binder.toggleMobileData();
		Plugin.settle(service);
		assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", Plugin.startedActivity());
		binder.toggleGps();
		Plugin.settle(service);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Plugin.startedActivity());
		// Clearing first means the status 0 read next was sent by the NFC toggle itself.
		shadowOf(app).clearBroadcastIntents();
		NfcToggle.toggle(app);
		Plugin.idle();
		assertEquals(0, Plugin.lastStatus("NFC"));
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Plugin.startedActivity());
	}

	@Test
	public void syncFlipsMasterAutoSync() {
		ContentResolver.setMasterSyncAutomatically(false);
		SyncToggle.toggleMasterSync(app);
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		SyncToggle.toggleMasterSync(app);
		assertFalse(ContentResolver.getMasterSyncAutomatically());
	}

	/**
	 * The looper idle lets the service's observers see both settings before the next step.
	 */
	private void brightness(int mode, int value) {
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, value);
		Plugin.idle();
	}

	@Test
	public void brightnessLevelsFollowTheThresholds() {
		// Each row is mode, value, expected level: in manual mode values up to 50 give 0, 51 to
		// 180 give 1, 181 and up give 2, and auto mode gives 3 whatever the value.
		int[][] cases = { { 0, 50, 0 }, { 0, 51, 1 }, { 0, 180, 1 }, { 0, 181, 2 }, { 1, 10, 3 } };
		for (int[] c : cases) {
			brightness(c[0], c[1]);
			assertEquals(c[1] + "", c[2], BrightnessToggle.getBrightnessLevel(app));
		}
	}

	@Test
	public void notificationStepsBrightnessFromTheCachedLevel() throws Exception {
		// Each row is mode and value, then the mode and value expected after one cycle: level 0
		// (30) steps to 180, level 1 (100) to 255, level 2 (200) to auto with 50, and level 3
		// (auto) back to manual with 50.
		int[][] steps = { { 0, 30, 0, 180 }, { 0, 100, 0, 255 }, { 0, 200, 1, 50 }, { 1, 200, 0, 50 } };
		for (int[] s : steps) {
			brightness(s[0], s[1]);
			BrightnessToggle.cycleBrightness(app);
			assertEquals(s[2], setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
			assertEquals(s[3], setting(Settings.System.SCREEN_BRIGHTNESS));
		}
	}

	@Test
	public void screenLeavesAutoAndStepsFromTheLiveValue() throws Exception {
		// Through the binder the step always ends in manual mode and follows the stored value: 30
		// goes to 180 even from auto, 100 to 255, and 200 to 50.
		int[][] steps = { { 1, 30, 180 }, { 0, 100, 255 }, { 0, 200, 50 } };
		for (int[] s : steps) {
			brightness(s[0], s[1]);
			binder.toggleBrightness();
			Plugin.settle(service);
			assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
			assertEquals(s[2], setting(Settings.System.SCREEN_BRIGHTNESS));
		}
		binder.toggleAutoBrightness();
		Plugin.settle(service);
		assertEquals(1, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(1, Plugin.lastStatus("AUTOBRIGHTNESS"));
	}

	@Test
	public void ringerCyclesThroughVibrateOrSilentAndBack() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Each row is ringer mode, vibrate-when-ringing, expected next mode: normal goes to
		// vibrate when vibrate-when-ringing is 1 and to silent otherwise, while silent and vibrate
		// both go back to normal.
		int[][] steps = { { AudioManager.RINGER_MODE_NORMAL, 1, AudioManager.RINGER_MODE_VIBRATE },
				{ AudioManager.RINGER_MODE_NORMAL, 0, AudioManager.RINGER_MODE_SILENT },
				{ AudioManager.RINGER_MODE_SILENT, 0, AudioManager.RINGER_MODE_NORMAL },
				{ AudioManager.RINGER_MODE_VIBRATE, 1, AudioManager.RINGER_MODE_NORMAL } };
		for (int[] s : steps) {
			audio.setRingerMode(s[0]);
			Settings.System.putInt(settings, Settings.System.VIBRATE_WHEN_RINGING, s[1]);
			binder.toggleRingMode();
			Plugin.settle(service);
			assertEquals(s[2], audio.getRingerMode());
		}
	}

	@Test
	public void vibrateFlipsAndAnUnsetSettingStaysUnset() throws Exception {
		binder.toggleVibrate();
		Plugin.settle(service);
		// When the setting was never written, the toggle leaves it unwritten rather than creating
		// it.
		assertEquals(null, Settings.System.getString(settings, Settings.System.VIBRATE_WHEN_RINGING));
		Settings.System.putInt(settings, Settings.System.VIBRATE_WHEN_RINGING, 0);
		binder.toggleVibrate();
		Plugin.settle(service);
		assertEquals(1, setting(Settings.System.VIBRATE_WHEN_RINGING));
		assertEquals(1, Plugin.lastStatus("VIBRATE"));
	}

	/** Does the window system's part: the overlay's preview surface comes into being. */
	private void createSurface(View preview) {
		// Tells each callback registered on the overlay's fake holder that the surface exists,
		// then runs the looper so the resulting status broadcast arrives.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract((SurfaceView) preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Plugin.idle();
	}

	@Test
	public void flashlightLightsWhenItsSurfaceIsCreatedAndIgnoresTapsWhilePending() throws Exception {
		WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		binder.toggleFlashlight();
		// The second tap comes while the first is pending, so only one overlay view may be added.
		binder.toggleFlashlight();
		Plugin.settle(service);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
		assertEquals(1, views.size());
		assertEquals(2, Plugin.lastStatus("FLASHLIGHT"));
		createSurface(views.get(0));
		assertEquals(1, Plugin.lastStatus("FLASHLIGHT"));

		binder.toggleFlashlight();
		Plugin.settle(service);
		// Turning the flashlight off broadcasts 0 and removes the overlay window.
		assertEquals(0, Plugin.lastStatus("FLASHLIGHT"));
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().isEmpty());

		// The test expects that dropping the flash-mode list from these parameters makes the
		// camera report no flash to the toggle; the list is put back after the surface callback.
		Camera noFlash = Camera.open();
		Camera.Parameters params = noFlash.getParameters();
		String modes = params.get("flash-mode-values");
		params.remove("flash-mode-values");
		noFlash.release();
		binder.toggleFlashlight();
		Plugin.settle(service);
		createSurface(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().get(0));
		params.set("flash-mode-values", modes);
		// With no flash modes, the surface callback should leave the flashlight reported as off.
		assertEquals(0, Plugin.lastStatus("FLASHLIGHT"));
	}
}
