/*
 * On a change to either watched mobile_data setting, re-reads the mobile data state and broadcasts
 * it, using the context ToggleRegistry stored.
 */
package com.selravel.plugin.services.toggle;

import android.database.ContentObserver;
import android.os.Handler;

public class MobileDataObserver extends ContentObserver {

    public MobileDataObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        MobileDataToggle.refreshStatus(ToggleRegistry.appContext);
    }
}
