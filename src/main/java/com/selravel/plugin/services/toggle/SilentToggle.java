/*
 * Cycles the ringer mode through AudioManager and publishes a two-value state, 1 for silent or
 * vibrate and 0 otherwise, as ON_SILENT_CHANGED through ToggleRegistry. toggleRingerMode does not
 * touch the cached state; refreshState reads the mode afresh.
 */
package com.selravel.plugin.services.toggle;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

public class SilentToggle {
	private static int state = 2;

	public static void toggleRingerMode(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate both go to normal. Normal goes to vibrate when VIBRATE_WHEN_RINGING
		// is 1, otherwise to silent. Any other mode is left as it is.
		switch (am.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
			case AudioManager.RINGER_MODE_VIBRATE:
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				try {
					if (Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING) == 1) {
						am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} else {
						am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					// With the setting missing, vibrate is chosen.
					am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
				break;
		}
	}

	public static int refreshState(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch (am.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
			case AudioManager.RINGER_MODE_VIBRATE:
				state = 1;
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				state = 0;
				break;
			default:
				state = 0;
				break;
		}
		// The switch sets state, then setState stores the same value again and broadcasts it.
		return setState(context, state);
	}

	public static int setState(Context context, int st) {
		state = st;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_SILENT_CHANGED", state);
		return state;
	}
}
