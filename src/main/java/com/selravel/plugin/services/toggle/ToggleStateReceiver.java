/*
 * Sends each system broadcast that ToggleRegistry registers for to the matching toggle's refresh
 * method, which re-reads the state and rebroadcasts the status. Branches are tested in order and
 * only the first match runs. Wi-Fi is refreshed both on enable-state changes and on network-state
 * changes for Wi-Fi networks.
 */
package com.selravel.plugin.services.toggle;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;

public class ToggleStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Logger.log("ToggleStateReceiver:" + action);

		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			
			WifiToggle.refreshStatus(context);

		} else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			
			BluetoothToggle.refreshStatus(context);

		} else if (action.equals("com.android.sync.SYNC_CONN_STATUS_CHANGED")) {
			
			SyncToggle.refreshSyncState(context);

		} else if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
			
			GpsToggle.refreshStatus(context);

		} else if (action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
			
			NfcToggle.refreshState(context);

		} else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
			
			AirplaneToggle.refreshState(context);

		} else if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
			
			SilentToggle.refreshState(context);

		} else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
			
			HotspotToggle.refreshStatus(context);

		} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

			// Network-state broadcasts carry a NetworkInfo; only those of Wi-Fi type refresh the
			// Wi-Fi status.
			NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
				WifiToggle.refreshStatus(context);
			}

		}

	}
}
