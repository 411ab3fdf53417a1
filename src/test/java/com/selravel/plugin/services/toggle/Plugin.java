package com.selravel.plugin.services.toggle;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does Android's part of hosting the plugin, which Robolectric lacks: creating the service for a
 * client's bind and handing its binder for the intent the client sends.
 */
class Plugin {

	static final String PKG = "com.selravel.plugin.services.toggle";

	static PermissionToggleService startService() {
		PermissionToggleService service = Robolectric.buildService(PermissionToggleService.class).create().get();
		Intent intent = new Intent(ToggleServiceConnection.permissionToggleServiceName).setPackage(PKG);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(PKG, PermissionToggleService.class.getName()), service.onBind(intent));
		idle();
		return service;
	}

	/** Lets the service's executor and then the main looper run. */
	static void settle(ToggleService service) throws Exception {
		for (int i = 0; i < 3; i++) {
			service.executor.submit(new Runnable() { public void run() {} }).get();
			idle();
		}
	}

	/** The status of the latest broadcast of com.selravel.plugin.services.toggle.ON_(name)_CHANGED, or -1. */
	static int lastStatus(String name) {
		java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ((PKG + ".ON_" + name + "_CHANGED").equals(sent.get(i).getAction())) {
				return sent.get(i).getIntExtra("status", -1);
			}
		}
		return -1;
	}

	/** The action (or class) of the activity most recently started, or null. */
	static String startedActivity() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		return intent.getAction() != null && !Intent.ACTION_MAIN.equals(intent.getAction()) ? intent.getAction()
				: intent.getComponent().getClassName();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The state (0 off, 1 on, 2 pending) that a tile's colour shows, or -1. */
	static int tileState(View tile) {
		ColorFilter filter = ((ImageView) tile.findViewById(R.id.imageView1)).getColorFilter();
		for (int i = 0; i < MoreToggleActivity.colors.length; i++) {
			if (new PorterDuffColorFilter(MoreToggleActivity.colors[i], PorterDuff.Mode.SRC_ATOP).equals(filter)) {
				return i;
			}
		}
		return -1;
	}
}
