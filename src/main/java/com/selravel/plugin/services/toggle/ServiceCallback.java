/*
 * Callback that is handed the bound remote toggle service once a connection exists.
 */
package com.selravel.plugin.services.toggle;

import android.os.RemoteException;

public interface ServiceCallback {
	
	public void onServiceAvailable(RemoteToggleControl service) throws RemoteException;

}
