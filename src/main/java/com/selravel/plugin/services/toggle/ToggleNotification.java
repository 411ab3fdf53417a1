/*
 * Runs the ongoing toggle notification for a Service, and attach must come first because every
 * other method uses the stored service. show builds the RemoteViews, button PendingIntents,
 * notification and tinted icon arrays once. It then starts the foreground notification, registers
 * ToggleActionReceiver for button taps and IconStateReceiver for status broadcasts, refreshes each
 * toggle and saves the enabled flag. hide undoes the registration and the foreground state, and
 * loadState restores the flag kept in SharedPreferences.
 */
package com.selravel.plugin.services.toggle;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.RemoteViews;

public class ToggleNotification {
	/**
	 * Set by attach; every method below dereferences it.
	 */
	private static Service service;
	/**
	 * Built once by show and then edited in place by IconStateReceiver.
	 */
	static RemoteViews remoteViews;
	private static Notification notification;
	/**
	 * Handed to FlashlightToggle by ToggleActionReceiver.
	 */
	static Handler handler;
	private static ToggleActionReceiver toggleReceiver = new ToggleActionReceiver();
	private static IconStateReceiver stateReceiver = new IconStateReceiver();
	/**
	 * Icon arrays indexed by toggle state 0 to 2, each entry tinted with getTintColor of that same
	 * index; the first show fills them.
	 */
	static Bitmap[] wifiIcons = new Bitmap[3];
	static Bitmap[] bluetoothIcons = new Bitmap[3];
	/**
	 * Holds four icons, one per brightness drawable plus auto; index 0 takes the state-0 tint and
	 * the rest take the state-1 tint.
	 */
	static Bitmap[] brightnessIcons = new Bitmap[4];
	static Bitmap[] flashIcons = new Bitmap[3];
	static Bitmap[] mobileIcons = new Bitmap[3];
	static Bitmap[] rotationIcons = new Bitmap[3];
	/**
	 * Mirrors the saved preference and is written only through saveEnabled.
	 */
	private static boolean enabled = false;

	public static void attach(Service serv, Handler hand) {
		service = serv;
		handler = hand;
	}

	/**
	 * Flips the notification: shown becomes hidden and hidden becomes shown, each side saving the
	 * new flag.
	 */
	public static void refresh() {
		if (enabled) {
			hide();
		} else {
			show();
		}
	}

	public static void loadState() {
		// The preference file name and key must stay identical to those in saveEnabled, or the
		// saved choice is not found.
		final SharedPreferences prefs = service.getSharedPreferences("NotifySharePerferenceName", Context.MODE_PRIVATE);
		enabled = prefs.getBoolean("notifycationtoggle_enable", false);
		if (enabled) {
			show();
		} else {
			hide();
		}
	}

	/**
	 * 1 while shown, 0 while hidden.
	 */
	public static int getEnabledFlag() {
		return enabled ? 1 : 0;
	}

	public static void show() {
		// Built only on the first call; later calls reuse the views, notification and icons and go
		// straight to the steps after this block.
		if (remoteViews == null) {
			remoteViews = new RemoteViews(service.getPackageName(), R.layout.notify_layout);

			// Every PendingIntent uses request code 0, but each carries a different action, so the
			// system keeps them as separate intents.
			PendingIntent pintent = PendingIntent.getBroadcast(service, 0, new Intent("com.selravel.plugin.services.toggle.TOGGLE_WIFI"), 0);
			remoteViews.setOnClickPendingIntent(R.id.imageView1, pintent);
			pintent = PendingIntent.getBroadcast(service, 0, new Intent("com.selravel.plugin.services.toggle.TOGGLE_BLUETEETH"), 0);
			remoteViews.setOnClickPendingIntent(R.id.imageView2, pintent);
			pintent = PendingIntent.getBroadcast(service, 0, new Intent("com.selravel.plugin.services.toggle.TOGGLE_BRIGHTNESS"), 0);
			remoteViews.setOnClickPendingIntent(R.id.imageView3, pintent);
			pintent = PendingIntent.getBroadcast(service, 0, new Intent("com.selravel.plugin.services.toggle.TOGGLE_FLASH"), 0);
			remoteViews.setOnClickPendingIntent(R.id.imageView4, pintent);
			pintent = PendingIntent.getBroadcast(service, 0, new Intent("com.selravel.plugin.services.toggle.TOGGLE_MOBILE"), 0);
			remoteViews.setOnClickPendingIntent(R.id.imageView5, pintent);
			pintent = PendingIntent.getBroadcast(service, 0, new Intent("com.selravel.plugin.services.toggle.TOGGLE_SCREENROTATION"), 0);
			remoteViews.setOnClickPendingIntent(R.id.imageView6, pintent);

			// The seventh button opens MoreToggleActivity instead of sending a broadcast.
			pintent = PendingIntent.getActivity(service, 0, new Intent(service, MoreToggleActivity.class), 0);
			remoteViews.setOnClickPendingIntent(R.id.imageView7, pintent);

			Notification.Builder builder = new Notification.Builder(service);
			builder.setPriority(Notification.PRIORITY_MAX);
			builder.setSmallIcon(R.drawable.ic_launcher_toggle);
			builder.setOngoing(true);
			builder.setContent(remoteViews);
			notification = builder.build();

			// The icons are filled before the receivers are registered, since IconStateReceiver
			// indexes these arrays.
			wifiIcons[0] = tintIcon(service, R.drawable.icon_toggle_wifi, getTintColor(0));
			wifiIcons[1] = tintIcon(service, R.drawable.icon_toggle_wifi, getTintColor(1));
			wifiIcons[2] = tintIcon(service, R.drawable.icon_toggle_wifi, getTintColor(2));

			bluetoothIcons[0] = tintIcon(service, R.drawable.icon_toggle_bluetooth, getTintColor(0));
			bluetoothIcons[1] = tintIcon(service, R.drawable.icon_toggle_bluetooth, getTintColor(1));
			bluetoothIcons[2] = tintIcon(service, R.drawable.icon_toggle_bluetooth, getTintColor(2));

			brightnessIcons[0] = tintIcon(service, R.drawable.icon_toggle_bright_1, getTintColor(0));
			brightnessIcons[1] = tintIcon(service, R.drawable.icon_toggle_bright_2, getTintColor(1));
			brightnessIcons[2] = tintIcon(service, R.drawable.icon_toggle_bright_3, getTintColor(1));
			brightnessIcons[3] = tintIcon(service, R.drawable.icon_toggle_bright_auto, getTintColor(1));

			flashIcons[0] = tintIcon(service, R.drawable.icon_toggle_flash, getTintColor(0));
			flashIcons[1] = tintIcon(service, R.drawable.icon_toggle_flash, getTintColor(1));
			flashIcons[2] = tintIcon(service, R.drawable.icon_toggle_flash, getTintColor(2));

			mobileIcons[0] = tintIcon(service, R.drawable.icon_toggle_gprs, getTintColor(0));
			mobileIcons[1] = tintIcon(service, R.drawable.icon_toggle_gprs, getTintColor(1));
			mobileIcons[2] = tintIcon(service, R.drawable.icon_toggle_gprs, getTintColor(2));

			rotationIcons[0] = tintIcon(service, R.drawable.icon_toggle_autorotate, getTintColor(0));
			rotationIcons[1] = tintIcon(service, R.drawable.icon_toggle_autorotate, getTintColor(1));
			rotationIcons[2] = tintIcon(service, R.drawable.icon_toggle_autorotate, getTintColor(2));
		}

		startForegroundNotification();
		// Receivers are registered before the modules refresh, so the status broadcasts those
		// refreshes send can update the icons; AutoRotateToggle's ON_SCREENROTATION_CHANGED is one
		// of them.
		registerReceivers(service);
		initModules(service);
		saveEnabled(true);
	}

	private static void initModules(Context context) {
		WifiToggle.refreshStatus(context);
		BluetoothToggle.refreshStatus(context);
		BrightnessToggle.refreshStatus(context);
		FlashlightToggle.refreshStatus(context);
		MobileDataToggle.refreshStatus(context);
		AutoRotateToggle.refreshState(context);
	}

	static void startForegroundNotification() {
		// Uses a fixed id, so each call replaces the same notification rather than adding another;
		// IconStateReceiver calls this after each icon change.
		service.startForeground(4884, notification);
	}

	private static void hide() {
		unregisterReceivers();
		// Passing true also removes the notification.
		service.stopForeground(true);
		saveEnabled(false);
	}

	private static void saveEnabled(boolean enable) {
		ToggleNotification.enabled = enable;
		SharedPreferences prefs = service.getSharedPreferences("NotifySharePerferenceName", Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("notifycationtoggle_enable", enable);
		// commit writes synchronously, so the flag is stored before the method returns.
		edit.commit();
	}

	public static Bitmap tintIcon(final Context context, int resource, int color) {
		// The resource must be a BitmapDrawable, or this cast throws.
		Bitmap origin = ((BitmapDrawable) context.getResources().getDrawable(resource)).getBitmap();
		Bitmap ret = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(ret);
		Paint paint = new Paint();
		// MULTIPLY scales each channel of a source pixel by the tint's channel, so white areas
		// take the tint colour and transparent areas stay transparent.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		canvas.drawBitmap(origin, 0, 0, paint);
		return ret;
	}

	private static void unregisterReceivers() {
		// Both receivers are registered together, so an IllegalArgumentException from the first
		// call means neither one is registered.
		try {
			service.unregisterReceiver(toggleReceiver);
			service.unregisterReceiver(stateReceiver);
		} catch (IllegalArgumentException e) {
			// nothing was registered yet
		}
	}

	private static void registerReceivers(Service context) {
		// Clears any earlier registration, so repeated show calls do not register the receivers
		// twice.
		unregisterReceivers();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selravel.plugin.services.toggle.TOGGLE_WIFI");
		filter.addAction("com.selravel.plugin.services.toggle.TOGGLE_BLUETEETH");
		filter.addAction("com.selravel.plugin.services.toggle.TOGGLE_BRIGHTNESS");
		filter.addAction("com.selravel.plugin.services.toggle.TOGGLE_FLASH");
		filter.addAction("com.selravel.plugin.services.toggle.TOGGLE_MOBILE");
		filter.addAction("com.selravel.plugin.services.toggle.TOGGLE_SCREENROTATION");
		filter.addAction("com.selravel.plugin.services.toggle.TOGGLE_MORE");
		// Only senders holding the plugin's own signature permission, such as its buttons, may toggle.
		context.registerReceiver(toggleReceiver, filter, "com.selravel.plugin.services.toggle.permission.TOGGLE", null);

		filter = new IntentFilter();
		filter.addAction("com.selravel.plugin.services.toggle.ON_WIFI_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_BLUETOOTH_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_BRIGHTNESS_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_FLASHLIGHT_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_MOBILEDATA_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_SCREENROTATION_CHANGED");
		// These are exactly the six actions IconStateReceiver handles.
		context.registerReceiver(stateReceiver, filter);
	}

	private static int getTintColor(int state) {
		// Maps states 0, 1 and 2 to three fixed opaque ARGB tints; any other state falls back to
		// the state-0 colour.
		int color = 0xff747474;
		switch (state) {
			case 0:
				color = 0xff747474;
				break;
			case 1:
				color = 0xff3ab0dc;
				break;
			case 2:
				color = 0xffffa64d;
				break;
		}
		return color;
	}

}
