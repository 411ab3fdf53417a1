/*
 * Re-reads the vibrate-when-ringing setting on each change and broadcasts it through
 * VibrateToggle, using the context ToggleRegistry stored.
 */
package com.selravel.plugin.services.toggle;

import android.database.ContentObserver;
import android.os.Handler;

public class VibrateObserver extends ContentObserver {

    public VibrateObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        VibrateToggle.refreshStatus(ToggleRegistry.appContext);
    }
}
