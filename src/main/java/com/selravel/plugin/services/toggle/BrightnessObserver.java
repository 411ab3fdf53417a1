/*
 * On any change to a watched brightness setting, rebroadcasts both the brightness level and the
 * auto-brightness mode, using the context that ToggleRegistry.register stored.
 */
package com.selravel.plugin.services.toggle;

import android.database.ContentObserver;
import android.os.Handler;

public class BrightnessObserver extends ContentObserver {

	public BrightnessObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		BrightnessToggle.refreshStatus(ToggleRegistry.appContext);
		AutoBrightnessToggle.refreshStatus(ToggleRegistry.appContext);
	}
}
