/*
 * Reads and flips the Bluetooth adapter's power state, reported as 0 for off, 1 for on and 2 for
 * any other adapter state or when there is no adapter. toggle broadcasts 2 at once and then asks
 * the adapter to change. The final state arrives later, when ToggleStateReceiver calls
 * refreshStatus on the adapter's state broadcast.
 */
package com.selravel.plugin.services.toggle;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluetoothToggle {

	private static int bluetoothState = 2;

	
	
	public static int refreshStatus(Context context) {
		return setStatus(context, getBluetoothState());
	}

	public static int setStatus(Context context, int status) {
		bluetoothState = status;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_BLUETOOTH_CHANGED", bluetoothState);
		return bluetoothState;
	}

	public static int getBluetoothState() {
		int bluetoothState = 2;
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter != null) {
			int state = btAdapter.getState();
			if (state == BluetoothAdapter.STATE_OFF) {
				bluetoothState = 0;
			} else if (state == BluetoothAdapter.STATE_ON) {
				bluetoothState = 1;
			}
		}
		return bluetoothState;
	}

	public static void toggle(Context context) {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		int btState = getBluetoothState();
		// The pending code goes out before the request. With no adapter or a mid-change state,
		// btState is 2, so neither branch calls the adapter.
		setStatus(context, 2);
		if (btState == 1) {
			btAdapter.disable();
		} else if (btState == 0) {
			btAdapter.enable();
		}
	}

}
