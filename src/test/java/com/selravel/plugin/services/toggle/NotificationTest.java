/*
 * Tests the toggle notification through its RemoteViews: clicks are made on
 * ToggleNotification.remoteViews applied to a fresh layout, and the main looper is idled so each
 * click's result arrives. The tests read back the service's foreground state, the rotation
 * setting, the started activity and an icon bitmap. Here the refresh calls alternate between
 * showing and hiding the notification, and the choice survives a service restart.
 */
package com.selravel.plugin.services.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the inflated view so a caller can inspect it; the looper idle delivers the click's
	 * broadcast or activity start before the caller checks anything.
	 */
	private View tap(int id) {
		View shown = ToggleNotification.remoteViews.apply(app, new FrameLayout(app));
		shown.findViewById(id).performClick();
		Plugin.idle();
		return shown;
	}

	private int rotation() throws Exception {
		return Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
	}

	@Test
	public void offStaysOffAndAButtonFlipsOnce() throws Exception {
		PermissionToggleService service = Plugin.startService();
		ShadowService shadow = shadowOf(service);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

		// The first refresh shows the foreground notification and the second hides it; a later
		// Wi-Fi status broadcast must not bring it back.
		ToggleNotification.refresh();
		Plugin.idle();
		assertFalse(shadow.isForegroundStopped());
		ToggleNotification.refresh();
		Plugin.idle();
		assertTrue(shadow.isForegroundStopped());
		WifiToggle.refreshStatus(service);
		Plugin.idle();
		assertTrue(shadow.isForegroundStopped());

		// Shows the notification again and refreshes the toggle states through the binder, before
		// the rotation button is tapped.
		ToggleNotification.refresh();
		((RemoteToggleControl) service.onBind(new Intent())).refreshStates();
		Plugin.settle(service);
		tap(R.id.imageView6);
		Plugin.idle();
		assertEquals(1, rotation());
		assertFalse(shadow.isForegroundStopped());

		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(app.getPackageManager()).installPackage(other);
		// A TOGGLE_SCREENROTATION broadcast sent from another installed package must leave
		// rotation at 1, so that broadcast is not acted on.
		app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(Plugin.PKG + ".TOGGLE_SCREENROTATION"));
		Plugin.settle(service);
		assertEquals(1, rotation());
	}

	@Test
	public void choiceOutlivesARestartAndIconsFollowTheStatus() throws Exception {
		Plugin.startService();
		ToggleNotification.refresh();
		// A second service instance is created after the notification was switched on; it should
		// read the enabled flag as 1 and enter the foreground itself.
		PermissionToggleService restarted = Robolectric.buildService(PermissionToggleService.class).create().get();
		Plugin.idle();
		assertEquals(1, ToggleNotification.getEnabledFlag());
		assertFalse(shadowOf(restarted).isForegroundStopped());

		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		Plugin.idle();
		Bitmap on = ((BitmapDrawable) ((ImageView) ToggleNotification.remoteViews.apply(app, new FrameLayout(app))
				.findViewById(R.id.imageView6)).getDrawable()).getBitmap();
		// assertSame requires the very bitmap cached at rotationIcons[1], not an equal copy.
		assertSame(ToggleNotification.rotationIcons[1], on);
	}

	@Test
	public void moreButtonOpensTheScreen() {
		Plugin.startService();
		ToggleNotification.refresh();
		tap(R.id.imageView7);
		assertEquals(MoreToggleActivity.class.getName(), Plugin.startedActivity());
	}
}
