/*
 * Binds to the toggle service in another package and queues callbacks until the binder arrives.
 * runWhenConnected runs a callback at once if the service is already held, or queues it and calls
 * connect. onServiceConnected wraps the binder and drains the queue in order, and
 * onServiceDisconnected drops the service and any queued callbacks. Both paths lock on this
 * instance. Nothing happens when the package is missing or its versionCode is below 2.
 */
package com.selravel.plugin.services.toggle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class ToggleServiceConnection implements ServiceConnection {
	
	private Context context;
	
	private RemoteToggleControl service;
	
	/**
	 * Guarded by this; callbacks wait here between connect and onServiceConnected.
	 */
	private List<ServiceCallback> pendingCallbacks = new ArrayList<ServiceCallback>();
	
	private ClientReceiver receiver = new ClientReceiver(this);
	
	public static String  toggleServiceName = "com.selravel.plugin.services.toggle.ToggleService";
	public static String  permissionToggleServiceName = "com.selravel.plugin.services.toggle.PermissionToggleService";
	
	public ToggleServiceConnection(Context context) {
		this.context = context;
	}
	
	public void runWhenConnected(ServiceCallback callback) {
		// If the package check fails, the callback is neither queued nor invoked.
		if (isToggleServiceInstalled(context)) {			
			synchronized (this) {
				if (service != null) {
					try {
						callback.onServiceAvailable(service);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					// Every callback queued while the service is null triggers its own connect, so
					// several binds may be issued before the first connection arrives.
					pendingCallbacks.add(callback);
		            connect();
				}
			}
		}
	}
	
	public void connect() {
		if (isToggleServiceInstalled(context)) {
			Logger.log("client connect service");
			Intent intent = new Intent(resolveServiceAction(context));
			intent.setPackage("com.selravel.plugin.services.toggle");
			context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		}
	}
	
	private boolean isToggleServiceInstalled(Context context) {
		boolean isInstalled = false;
		try {
			Context pluginContext = context.createPackageContext("com.selravel.plugin.services.toggle",Context.CONTEXT_IGNORE_SECURITY);
			PackageInfo info = pluginContext.getPackageManager().getPackageInfo("com.selravel.plugin.services.toggle", 0);
			int version = info.versionCode;
			// Any lookup failure, for example a package that is not installed, leaves this false.
			isInstalled = version >= 2;
		}catch (Exception e) {
		}
		return isInstalled;
	}
	
	private String resolveServiceAction(Context context) {
		try {
			Context pluginContext = context.createPackageContext("com.selravel.plugin.services.toggle",Context.CONTEXT_IGNORE_SECURITY);
			PackageInfo info = pluginContext.getPackageManager().getPackageInfo("com.selravel.plugin.services.toggle", 0);
			int version = info.versionCode;
			// A versionCode of 6 or above binds the permission service, while 2 to 5 bind the
			// older one; a lookup failure also falls back to the older one.
			if(version >= 6){				
				return permissionToggleServiceName;
			}else {
				return toggleServiceName;
			}
		}catch (Exception e) {
			return toggleServiceName;			
		}
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Logger.log("onServiceConnected ComponentName : " + name);
		synchronized (this) {
			service = RemoteToggleControl.Stub.asInterface(binder);
			while (!pendingCallbacks.isEmpty()) {
				try {
					pendingCallbacks.remove(0).onServiceAvailable(service);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		synchronized (this) {
			Logger.log("onServiceDisconnected : " + name);
			service = null;
			pendingCallbacks.clear();
		}
	}

}
