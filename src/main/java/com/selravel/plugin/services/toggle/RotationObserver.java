/*
 * Re-reads the auto-rotate state whenever the accelerometer rotation setting changes, through
 * AutoRotateToggle.refreshState and the context ToggleRegistry stored.
 */
package com.selravel.plugin.services.toggle;

import android.database.ContentObserver;
import android.os.Handler;

public class RotationObserver extends ContentObserver {

	public RotationObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		AutoRotateToggle.refreshState(ToggleRegistry.appContext);
	}
}
