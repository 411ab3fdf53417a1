/*
 * Tracks and changes the NFC adapter's enabled state. toggle publishes state 2, then, with root,
 * tries the hidden enable or disable method through reflection. A false result, a missing adapter,
 * any exception or no root each fall back to openWirelessSettings, which republishes the real
 * state and opens the wireless settings screen. Published state goes out as ON_NFC_CHANGED through
 * ToggleRegistry.
 */
package com.selravel.plugin.services.toggle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import java.lang.reflect.Method;

public class NfcToggle {
	private static int state = 2;

	public static int refreshState(Context context) {
		return setState(context, queryNfcEnabled(context));
	}

	public static int setState(Context context, int st) {
		state = st;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_NFC_CHANGED", state);
		return state;
	}

	@SuppressLint("NewApi")
	public static void toggle(Context context) {
		setState(context, 2);
		if (RootUtils.isRootAvailable()) {
			RootUtils.grantPermission(context.getPackageName());
			try {
				// enable/disable are hidden NfcAdapter methods, reached through reflection
				Method method = NfcAdapter.class.getDeclaredMethod("getDefaultAdapter", Context.class);
				method.setAccessible(true);
				// The method is static, so invoke gets null as its receiver.
				NfcAdapter mNfcAdapter = (NfcAdapter) method.invoke(null, context);
				if (mNfcAdapter != null) {
					if (!mNfcAdapter.isEnabled()) {
						// Looks the method up on the adapter's runtime class; if it is absent,
						// NoSuchMethodException lands in the catch below.
						Method m = Class.forName(mNfcAdapter.getClass().getName())
								.getDeclaredMethod("enable");
						m.setAccessible(true);
						Boolean bool = (Boolean) m.invoke(mNfcAdapter);
						// A null return would unbox to a NullPointerException, which the catch
						// below also handles.
						if (!bool) {
							openWirelessSettings(context);
						}
					} else {
						Method m = Class.forName(mNfcAdapter.getClass().getName())
								.getDeclaredMethod("disable");
						m.setAccessible(true);
						Boolean bool = (Boolean) m.invoke(mNfcAdapter);
						if (!bool) {
							openWirelessSettings(context);
						}
					}
				} else {
					openWirelessSettings(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
				openWirelessSettings(context);
			}
		} else {
			openWirelessSettings(context);
		}
	}

	private static void openWirelessSettings(Context context) {
		// Republishes the actual adapter state first, so the 2 published by toggle is replaced
		// before the settings screen opens.
		refreshState(context);
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Needed because the context may not be an Activity, and starting an activity from a
		// non-activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@SuppressLint("NewApi")
	public static int queryNfcEnabled(Context context) {
		try {
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
			if (nfcAdapter != null) {
				return nfcAdapter.isEnabled() ? 1 : 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No adapter, or any exception, reports 0, the same as disabled.
		return 0;
	}

	public static int getCachedState(Context context) {
		return state;
	}
}
