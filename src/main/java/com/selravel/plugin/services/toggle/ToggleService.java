/*
 * A bound service that hosts the toggle modules. onCreate initialises SdkAgent and attaches
 * ToggleNotification with a handler. It then refreshes each toggle's state through initModules and
 * registers the service with ToggleRegistry; onDestroy unregisters it. Every bind receives the
 * same binder, which wraps this service.
 */
package com.selravel.plugin.services.toggle;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.vendor.sdk.SdkAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ToggleService extends Service {

	private final ToggleBinder binder = new ToggleBinder(this);

	/**
	 * Runs submitted tasks one at a time, in order, on a single background thread.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	// 线程池

	Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		SdkAgent.init(this, "YOUR_APP_ID");
		ToggleNotification.attach(this, handler);
		initModules();
		// Registration follows initModules, so the registry learns of the service only after every
		// module has refreshed.
		ToggleRegistry.register(this);
		Logger.log("Server OnCreate:" + Thread.currentThread());
	}

	// 初始化集成模块 状态
	final void initModules() {
		// Each call reads one system state so cached values and broadcasts start out current.
		ToggleNotification.loadState();
		GpsToggle.refreshStatus(this);
		AirplaneToggle.refreshState(this);
		NfcToggle.refreshState(this);

		SyncToggle.refreshSyncState(this);
		AutoRotateToggle.refreshState(this);
		NfcToggle.refreshState(this);
		MobileDataToggle.refreshStatus(this);

		WifiToggle.refreshStatus(this);
		SilentToggle.refreshState(this);
		VibrateToggle.refreshStatus(this);
		HotspotToggle.refreshStatus(this);
		BluetoothToggle.refreshStatus(this);
		AutoBrightnessToggle.refreshStatus(this);
		BrightnessToggle.refreshStatus(this);

		FlashlightToggle.refreshStatus(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ToggleRegistry.unregister(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
