/*
 * Tracks the device-wide automatic sync setting as an int, 1 for on and 0 for off, caching it in a
 * static field and broadcasting each update.
 */
package com.selravel.plugin.services.toggle;

import android.content.ContentResolver;
import android.content.Context;

public class SyncToggle {
	
	/**
	 * Starts at 2, a value isMasterSyncEnabled never returns, until refreshSyncState or
	 * setSyncState runs.
	 */
	private static int syncState = 2;
	
	public static int refreshSyncState(Context context) {
		return setSyncState(context, isMasterSyncEnabled(context));
	}
	
	public static int setSyncState(Context context, int syncState) {
		SyncToggle.syncState = syncState;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_SYNC_CHANGED", SyncToggle.syncState);
		return SyncToggle.syncState;
	}
	
	/**
	 * Flips the system setting without touching syncState or broadcasting.
	 */
	public static void toggleMasterSync(Context context) {
		if (isMasterSyncEnabled(context) == 1) {
			ContentResolver.setMasterSyncAutomatically(false);
		} else {
			ContentResolver.setMasterSyncAutomatically(true);
		}
	}

	public static int isMasterSyncEnabled(Context context) {
		return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
	}
	
	public static int getSyncState(Context context) {
		return syncState;
	}
}
