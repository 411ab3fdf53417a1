/*
 * Broadcast receiver that only logs each received action and its integer status extra; it keeps
 * the connection it was created with.
 */
package com.selravel.plugin.services.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClientReceiver extends BroadcastReceiver {
	
	final ToggleServiceConnection connection;

    ClientReceiver(ToggleServiceConnection connection) {
        super();
        this.connection = connection;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the extras exist but lack status, the value logged is 0, the Bundle default.
		Logger.log("Client Receiver : " + intent.getAction() + "   status:" + intent.getExtras().getInt("status"));
	}

}
