/*
 * Opens or closes the recent apps view by calling toggleRecentApps on the system status bar
 * service, reached through the "statusbar" binder from ServiceManager.
 */
package com.selravel.plugin.services.toggle;

import android.content.Context;
import android.os.IBinder;

import java.lang.reflect.Method;

public class RecentAppsHelper {
	/**
	 * The context is not used.
	 */
	public static void toggleRecentApps(Context context) {
		invokeToggleRecentApps();
	}

	// Calls the hidden status bar service through reflection
	public static void invokeToggleRecentApps() {
		// Any lookup or call failure along this chain is printed and ignored; the caller learns
		// nothing of it.
		try {
			Class c = Class.forName("android.os.ServiceManager");
			Method m = c.getMethod("getService", String.class);
			IBinder b = (IBinder) m.invoke(c, "statusbar");
			Class<?> stub = Class.forName("com.android.internal.statusbar.IStatusBarService");
			// Takes the first public member class reported, then calls its static asInterface to
			// wrap the binder.
			Class<?> statusBarClass = stub.getClasses()[0];
			m = statusBarClass.getMethod("asInterface", IBinder.class);
			Object statusBarService = m.invoke(null, b);
			m = statusBarClass.getMethod("toggleRecentApps");
			m.invoke(statusBarService);
		} catch (Exception e) {e.printStackTrace();}
	}
}
