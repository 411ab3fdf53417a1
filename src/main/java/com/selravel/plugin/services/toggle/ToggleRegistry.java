/*
 * Connects system change notifications to the toggles and carries their status broadcasts.
 * register saves the context in appContext, which the content observers read when they fire. It
 * then registers one receiver for the radio, sync, location, NFC, airplane, ringer and
 * access-point actions. It also registers content observers for the rotation, brightness,
 * brightness-mode, mobile-data and vibrate-when-ringing settings. unregister releases each one and
 * nulls its field. The toggles' setStatus methods report through broadcastStatus.
 */
package com.selravel.plugin.services.toggle;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.provider.Settings;

public class ToggleRegistry {

	/**
	 * Holds the context of the latest register call; each observer passes it to its refresh call.
	 */
	static Context appContext;

	private static ToggleStateReceiver stateReceiver;
	private static RotationObserver rotationObserver;
	private static BrightnessObserver brightnessObserver;
	private static MobileDataObserver mobileDataObserver;
	private static VibrateObserver vibrateObserver;

	public static void register(Context context) {

		ToggleRegistry.appContext = context;

		// Observers created here deliver onChange on this handler; observers kept from an earlier
		// register keep their original handler.
		Handler handler = new Handler();

		// The receiver and observers are created once and reused; they are recreated only after
		// unregister has nulled them.
		if (stateReceiver == null)
			stateReceiver = new ToggleStateReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
		intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		intentFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

		intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");

		context.registerReceiver(stateReceiver, intentFilter);

		if (rotationObserver == null)
			rotationObserver = new RotationObserver(handler);
		// With notifyForDescendants false, only changes to this exact URI are delivered.
		context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
				rotationObserver);

		if (brightnessObserver == null)
			brightnessObserver = new BrightnessObserver(handler);
		context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, brightnessObserver);
		// One observer watches both brightness value and mode, so a change to either refreshes
		// both BrightnessToggle and AutoBrightnessToggle.
		context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, brightnessObserver);

		if (mobileDataObserver == null)
			mobileDataObserver = new MobileDataObserver(handler);
		// Mobile data is watched under both the global and the secure settings URI, so a change in
		// either reaches MobileDataObserver.
		context.getContentResolver().registerContentObserver(Uri.parse("content://settings/global/mobile_data"), false, mobileDataObserver);
		context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mobile_data"), false, mobileDataObserver);

		if (vibrateObserver == null)
			vibrateObserver = new VibrateObserver(handler);
		context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.VIBRATE_WHEN_RINGING), false, vibrateObserver);

	}

	/**
	 * Each field is nulled after release, so a second unregister call skips it.
	 */
	public static void unregister(Context context) {
		if (stateReceiver != null) {
			context.unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		if (rotationObserver != null) {
			context.getContentResolver().unregisterContentObserver(rotationObserver);
			rotationObserver = null;
		}
		if (brightnessObserver != null) {
			context.getContentResolver().unregisterContentObserver(brightnessObserver);
			brightnessObserver = null;
		}
		if (mobileDataObserver != null) {
			context.getContentResolver().unregisterContentObserver(mobileDataObserver);
			mobileDataObserver = null;
		}
		if (vibrateObserver != null) {
			context.getContentResolver().unregisterContentObserver(vibrateObserver);
			vibrateObserver = null;
		}
	}

	/**
	 * Example: WifiToggle.setStatus(ctx, 1) sends the action ending in ON_WIFI_CHANGED with the
	 * int extra status=1.
	 */
	public static void broadcastStatus(Context mContext, String intentString, int state) {
		Intent intent = new Intent(intentString);
		intent.putExtra("status", state);
		mContext.sendBroadcast(intent);
	}
	
	
}
