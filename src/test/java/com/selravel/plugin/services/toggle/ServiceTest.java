/*
 * Tests the service and its client side. On creation the service broadcasts every toggle's status,
 * and it does so again whenever the matching system broadcast or setting changes. It stops
 * broadcasting once destroyed and hands out a RemoteToggleControl binder. ToggleServiceConnection
 * is checked for queuing callbacks until the bind completes, and for choosing between the two
 * service actions by the plugin package's version code.
 */
package com.selravel.plugin.services.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.os.IBinder;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private final android.app.Application app = RuntimeEnvironment.getApplication();

	@Test
	public void serviceBroadcastsEveryStateHandsOutItsBinderAndUnregistersOnDestroy() throws Exception {
		ServiceController<PermissionToggleService> controller = Robolectric.buildService(PermissionToggleService.class);
		PermissionToggleService service = controller.create().get();
		// Creation alone, with no bind, should already have broadcast a status of 0 or more for
		// each of these fourteen names.
		for (String name : new String[] { "WIFI", "BLUETOOTH", "AIRPLANE", "MOBILEDATA", "HOTSPOT", "GPS", "NFC",
				"SYNC", "BRIGHTNESS", "AUTOBRIGHTNESS", "SCREENROTATION", "SILENT", "VIBRATE", "FLASHLIGHT" }) {
			assertTrue(name, Plugin.lastStatus(name) >= 0);
		}
		assertTrue(service.onBind(new Intent()) instanceof RemoteToggleControl);

		// Clearing first lets lastStatus see only what the next broadcast causes; Wi-Fi starts
		// enabled here, hence the status 1.
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		Plugin.idle();
		assertEquals(1, Plugin.lastStatus("WIFI"));

		// After destroy, neither the Wi-Fi broadcast nor the vibrate setting may produce a status,
		// so nothing is listening to either any more.
		controller.destroy();
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		Settings.System.putInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
		Plugin.idle();
		assertEquals(-1, Plugin.lastStatus("WIFI"));
		assertEquals(-1, Plugin.lastStatus("VIBRATE"));
	}

	@Test
	public void systemChangesRebroadcastTheMatchingStatus() throws Exception {
		PermissionToggleService service = Plugin.startService();
		// These broadcasts follow from the setting writes alone, with only a looper idle in
		// between; manual mode at 200 is expected to give brightness status 2.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		Settings.System.putInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		Plugin.idle();
		assertEquals(2, Plugin.lastStatus("BRIGHTNESS"));
		assertEquals(1, Plugin.lastStatus("VIBRATE"));
		assertEquals(1, Plugin.lastStatus("SCREENROTATION"));

		// Airplane mode is written to both the Global and the System table before its broadcast,
		// so either table reads 1.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		Plugin.idle();
		assertEquals(1, Plugin.lastStatus("AIRPLANE"));
		assertEquals(0, Plugin.lastStatus("WIFI"));
	}

	@Test
	public void connectionQueuesCallbacksUntilBoundThenRunsAtOnce() throws Exception {
		Plugin.startService();
		final List<String> ran = new ArrayList<>();
		ToggleServiceConnection connection = new ToggleServiceConnection(app);
		// The bind completes only when the main looper runs, so both callbacks wait, in order,
		// until the idle; once connected, a new callback runs at once.
		connection.runWhenConnected(service -> ran.add("first"));
		connection.runWhenConnected(service -> ran.add("second"));
		assertTrue(ran.isEmpty());
		Plugin.idle();
		assertEquals(List.of("first", "second"), ran);
		connection.runWhenConnected(service -> ran.add("third"));
		assertEquals(List.of("first", "second", "third"), ran);
	}

	@Test
	public void connectionPicksTheServiceByPluginVersion() {
		IBinder old = bindable(ToggleService.class, ToggleServiceConnection.toggleServiceName);
		IBinder current = bindable(PermissionToggleService.class, ToggleServiceConnection.permissionToggleServiceName);
		// Version 1 gets no connection, 2 and 5 get the older ToggleService action, and 6 gets the
		// PermissionToggleService action; each list holds what the callback received.
		assertEquals(List.of(), connectedTo(1));
		assertEquals(List.of(old), connectedTo(2));
		assertEquals(List.of(old), connectedTo(5));
		assertEquals(List.of(current), connectedTo(6));
	}

	private IBinder bindable(Class<? extends ToggleService> type, String action) {
		// Registers a live service's binder for an intent with the given action in the plugin
		// package, the way Android would resolve the bind.
		IBinder binder = Robolectric.buildService(type).create().get().onBind(new Intent());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(Plugin.PKG),
				new ComponentName(Plugin.PKG, type.getName()), binder);
		return binder;
	}

	private List<Object> connectedTo(int versionCode) {
		// Changes the version code that Robolectric reports for the plugin package before the new
		// connection looks it up.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(Plugin.PKG).versionCode = versionCode;
		List<Object> got = new ArrayList<>();
		new ToggleServiceConnection(app).runWhenConnected(service -> got.add(service));
		Plugin.idle();
		return got;
	}

	@Test
	public void binderRunsTogglesOnTheExecutorInCallOrder() throws Exception {
		PermissionToggleService service = Plugin.startService();
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		RemoteToggleControl binder = (RemoteToggleControl) service.onBind(new Intent());
		Thread main = Thread.currentThread();
		final Thread[] worker = new Thread[1];
		// Three flips from 0 end at 1; the empty job submitted afterwards queues behind them, so
		// its get() returns only after all three have run, and it records the executor's thread.
		binder.toggleScreenRotation();
		binder.toggleScreenRotation();
		binder.toggleScreenRotation();
		service.executor.submit(() -> worker[0] = Thread.currentThread()).get();
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		assertTrue(worker[0] != main);
	}
}
