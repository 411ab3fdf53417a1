/*
 * Shows a grid of twelve toggle buttons in four rows plus a system-settings button, and forwards
 * each tap to the remote toggle service. Every button carries an Integer tag. onClick matches the
 * tag to one RemoteToggleControl call, run through ToggleServiceConnection.runWhenConnected, and
 * onLongClick matches it to a system settings screen. Status broadcasts reach a ToggleIconReceiver
 * that is registered in onCreate and removed in onDestroy. Once the service is connected, onCreate
 * asks it to refreshStates. setContentView must run before the setupLine methods, which look up
 * views inside that layout.
 */
package com.selravel.plugin.services.toggle;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MoreToggleActivity extends Activity implements
		View.OnClickListener, View.OnLongClickListener {

	final static int[] colors = { 0xff747474, 0xff3ab0dc, 0xFFFFA64D };

	/**
	 * Created in onCreate, used by every tap except settings, and passed to unbindService in
	 * onDestroy, so its type is a ServiceConnection.
	 */
	private ToggleServiceConnection remoteService;
	/**
	 * Set by the setupLine methods; each of these views is the btn1, btn2 or btn3 view inside one
	 * row layout.
	 */
	View airplaneButton;
	View mobileDataButton;
	View wifiButton;
	View ringModeButton;
	View vibrateButton;
	View hotspotButton;
	View screenRotateButton;
	View bluetoothButton;
	View gpsButton;
	View autoBrightnessButton;
	View brightnessButton;
	View flashButton;

	/**
	 * Tags are compared with ==, which tests Integer object identity. It matches because each
	 * button's tag is set to the very same field object that the handlers compare against. Values
	 * 0 to 11 run row by row, left to right.
	 */
	final Integer tagAirplane = Integer.valueOf(0);
	final Integer tagMobileData = Integer.valueOf(1);
	final Integer tagWifi = Integer.valueOf(2);
	final Integer tagRingMode = Integer.valueOf(3);
	final Integer tagVibrate = Integer.valueOf(4);
	final Integer tagHotspot = Integer.valueOf(5);
	final Integer tagScreenRotate = Integer.valueOf(6);
	final Integer tagBluetooth = Integer.valueOf(7);
	final Integer tagGps = Integer.valueOf(8);
	final Integer tagAutoBrightness = Integer.valueOf(9);
	final Integer tagBrightness = Integer.valueOf(10);
	final Integer tagFlash = Integer.valueOf(11);

	/**
	 * Tag of the settings button; onClick handles this tag locally, without waiting for the
	 * service.
	 */
	private final Integer tagSettings = 12;
	/**
	 * Built with this activity as a field initializer, so it exists before onCreate registers it.
	 */
	private ToggleIconReceiver stateReceiver = new ToggleIconReceiver(this);
	int[] brightnessIcons = { R.drawable.icon_toggle_bright_1,
			R.drawable.icon_toggle_bright_2, R.drawable.icon_toggle_bright_3,
			R.drawable.icon_toggle_bright_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_layout);

		setupLine1();
		setupLine2();
		setupLine3();
		setupLine4();

		// The settings button sits outside the four rows, so it is looked up on the whole layout
		// rather than inside a row.
		View settingsBtn = findViewById(R.id.btn_setting);
		settingsBtn.setTag(tagSettings);
		settingsBtn.setOnClickListener(this);

		// Registered before the service request below, so status broadcasts that follow
		// refreshStates can reach the receiver.
		registerStateReceiver();
		remoteService = new ToggleServiceConnection(this);
		// runWhenConnected hands the callback a RemoteToggleControl; its methods may throw
		// RemoteException, which the callback declares instead of catching.
		remoteService.runWhenConnected(new ServiceCallback() {
			@Override
			public void onServiceAvailable(RemoteToggleControl service)
					throws RemoteException {
				service.refreshStates();
			}
		});
	}

	/**
	 * Listens for fourteen status actions, including sync and NFC, which have no button here. Each
	 * string must match the action a toggle broadcasts, for example ON_AIRPLANE_CHANGED from
	 * AirplaneToggle.setState.
	 */
	public void registerStateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selravel.plugin.services.toggle.ON_WIFI_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_BLUETOOTH_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_SYNC_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_GPS_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_SCREENROTATION_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_BRIGHTNESS_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_AIRPLANE_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_NFC_CHANGED");

		filter.addAction("com.selravel.plugin.services.toggle.ON_MOBILEDATA_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_FLASHLIGHT_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_SILENT_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_VIBRATE_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_HOTSPOT_CHANGED");
		filter.addAction("com.selravel.plugin.services.toggle.ON_AUTOBRIGHTNESS_CHANGED");
		registerReceiver(this.stateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver registration and the service binding made in onCreate before the
		// activity goes away.
		unregisterReceiver(this.stateReceiver);
		unbindService(remoteService);
		super.onDestroy();
	}

	/**
	 * Each row layout reuses the ids btn1 to btn3, imageView1 and textView1. Lookups therefore go
	 * through the row view first and then the button view, because a lookup on the whole activity
	 * could return a view from another row. Row 1 holds airplane, mobile data and Wi-Fi.
	 */
	private void setupLine1() {
		View subView = findViewById(R.id.line1);

		airplaneButton = subView.findViewById(R.id.btn1);
		airplaneButton.setTag(tagAirplane);
		airplaneButton.setOnClickListener(this);
		airplaneButton.setOnLongClickListener(this);
		((ImageView) airplaneButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_airplane);
		TextView textView1 = airplaneButton.findViewById(R.id.textView1);
		textView1.setText(R.string.toggle_switcher_airmode);

		mobileDataButton = subView.findViewById(R.id.btn2);
		mobileDataButton.setTag(tagMobileData);
		mobileDataButton.setOnClickListener(this);
		mobileDataButton.setOnLongClickListener(this);
		((ImageView) mobileDataButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_gprs);
		TextView textView2 = mobileDataButton.findViewById(R.id.textView1);
		textView2.setText(R.string.toggle_switcher_mobile_data);

		wifiButton = subView.findViewById(R.id.btn3);
		wifiButton.setTag(tagWifi);
		wifiButton.setOnClickListener(this);
		wifiButton.setOnLongClickListener(this);
		((ImageView) wifiButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_wifi);
		TextView textView3 = wifiButton.findViewById(R.id.textView1);
		textView3.setText(R.string.toggle_switcher_wifi);

		// 横屏时隐藏文字
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			textView1.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
		}
	}

	/**
	 * Row 2 holds ring mode, vibrate and hotspot, wired the same way as row 1 and with the same
	 * landscape rule.
	 */
	private void setupLine2() {
		View subView = findViewById(R.id.line2);

		ringModeButton = subView.findViewById(R.id.btn1);
		ringModeButton.setTag(tagRingMode);
		ringModeButton.setOnClickListener(this);
		ringModeButton.setOnLongClickListener(this);
		((ImageView) ringModeButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_volume_off);
		TextView textView1 = ringModeButton.findViewById(R.id.textView1);
		textView1.setText(R.string.toggle_switcher_ring_mode);

		vibrateButton = subView.findViewById(R.id.btn2);
		vibrateButton.setTag(tagVibrate);
		vibrateButton.setOnClickListener(this);
		vibrateButton.setOnLongClickListener(this);
		((ImageView) vibrateButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_volume_vib);
		TextView textView2 = vibrateButton.findViewById(R.id.textView1);
		textView2.setText(R.string.toggle_switcher_vibrate_mode);

		hotspotButton = subView.findViewById(R.id.btn3);
		hotspotButton.setTag(tagHotspot);
		hotspotButton.setOnClickListener(this);
		hotspotButton.setOnLongClickListener(this);
		((ImageView) hotspotButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_hotspot);
		TextView textView3 = hotspotButton.findViewById(R.id.textView1);
		textView3.setText(R.string.toggle_switcher_wifiap);

		// Orientation is read once here, so labels are hidden or shown only when the activity is
		// created.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			textView1.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
		}
	}

	/**
	 * Row 3 holds screen rotation, Bluetooth and GPS.
	 */
	private void setupLine3() {
		View subView = findViewById(R.id.line3);

		screenRotateButton = subView.findViewById(R.id.btn1);
		screenRotateButton.setTag(tagScreenRotate);
		screenRotateButton.setOnClickListener(this);
		screenRotateButton.setOnLongClickListener(this);
		((ImageView) screenRotateButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_autorotate);
		TextView textView1 = screenRotateButton.findViewById(R.id.textView1);
		textView1.setText(R.string.toggle_switcher_screen_rotate);

		bluetoothButton = subView.findViewById(R.id.btn2);
		bluetoothButton.setTag(tagBluetooth);
		bluetoothButton.setOnClickListener(this);
		bluetoothButton.setOnLongClickListener(this);
		((ImageView) bluetoothButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_bluetooth);
		TextView textView2 = bluetoothButton.findViewById(R.id.textView1);
		textView2.setText(R.string.toggle_switcher_bluetooth);

		gpsButton = subView.findViewById(R.id.btn3);
		gpsButton.setTag(tagGps);
		gpsButton.setOnClickListener(this);
		gpsButton.setOnLongClickListener(this);
		((ImageView) gpsButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_gps_2);
		TextView textView3 = gpsButton.findViewById(R.id.textView1);
		textView3.setText(R.string.toggle_switcher_gps_mode);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			textView1.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
		}
	}

	/**
	 * Row 4 holds auto brightness, brightness and flashlight; the brightness button starts with
	 * the level-3 icon.
	 */
	private void setupLine4() {
		View subView = findViewById(R.id.line4);

		autoBrightnessButton = subView.findViewById(R.id.btn1);
		autoBrightnessButton.setTag(tagAutoBrightness);
		autoBrightnessButton.setOnClickListener(this);
		autoBrightnessButton.setOnLongClickListener(this);
		((ImageView) autoBrightnessButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_bright_auto);
		TextView textView1 = autoBrightnessButton.findViewById(R.id.textView1);
		textView1.setText(R.string.toggle_switcher_brightness_auto);

		brightnessButton = subView.findViewById(R.id.btn2);
		brightnessButton.setTag(tagBrightness);
		brightnessButton.setOnClickListener(this);
		brightnessButton.setOnLongClickListener(this);
		((ImageView) brightnessButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_bright_3);
		TextView textView2 = brightnessButton.findViewById(R.id.textView1);
		textView2.setText(R.string.toggle_switcher_brightness);

		flashButton = subView.findViewById(R.id.btn3);
		flashButton.setTag(tagFlash);
		flashButton.setOnClickListener(this);
		flashButton.setOnLongClickListener(this);
		((ImageView) flashButton.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_toggle_flash);
		TextView textView3 = flashButton.findViewById(R.id.textView1);
		textView3.setText(R.string.toggle_switcher_flash_light);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			textView1.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
		}
	}

	/**
	 * Settings is handled at once; every other tap is sent to the service through
	 * runWhenConnected. The tag is final so that the anonymous callback can capture it.
	 */
	public void onClick(View btn) {
		final Integer tag = (Integer) btn.getTag();
		if (tag == tagSettings) {
			// Opens the main system settings screen; FLAG_ACTIVITY_NEW_TASK starts it in its own
			// task.
			Intent settingsIntent = new Intent("android.settings.SETTINGS");
			settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(settingsIntent);
			return;
		}
		// Inside the callback the tags are tested in order, and the first match makes one service
		// call and returns; a tag outside 0 to 11 makes no call.
		remoteService.runWhenConnected(new ServiceCallback() {
			public void onServiceAvailable(RemoteToggleControl service)
					throws RemoteException {
				if (tag == tagAirplane) {
					service.toggleAirplane();
					return;
				}
				if (tag == tagMobileData) {
					service.toggleMobileData();
					return;
				}
				if (tag == tagWifi) {
					service.toggleWifi();
					return;
				}
				if (tag == tagRingMode) {
					service.toggleRingMode();
					return;
				}
				if (tag == tagVibrate) {
					service.toggleVibrate();
					return;
				}
				if (tag == tagHotspot) {
					service.toggleHotspot();
					return;
				}

				if (tag == tagScreenRotate) {
					service.toggleScreenRotation();
					return;
				}
				if (tag == tagBluetooth) {
					service.toggleBluetooth();
					return;
				}
				if (tag == tagGps) {
					service.toggleGps();
					return;
				}

				if (tag == tagAutoBrightness) {
					service.toggleAutoBrightness();
					return;
				}
				if (tag == tagBrightness) {
					service.toggleBrightness();
					return;
				}
				if (tag == tagFlash) {
					service.toggleFlashlight();
					return;
				}
			}
		});
	}

	/**
	 * Opens a related system settings screen for the pressed button. Ring mode and vibrate share
	 * the sound screen, and rotation and both brightness buttons share the display screen. The
	 * flashlight tag matches no branch, so nothing opens.
	 */
	public boolean onLongClick(View btn) {
		Integer tag = (Integer) btn.getTag();
		Intent intent;

		if (tag == tagAirplane) {
			intent = new Intent("android.settings.WIRELESS_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (tag == tagMobileData) {
			// Only the airplane and mobile data branches set FLAG_ACTIVITY_NEW_TASK; the other
			// branches start their screen in this activity's task.
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.settings.DATA_ROAMING_SETTINGS");
			startActivity(intent);
		} else if (tag == tagWifi) {
			// PICK_WIFI_NETWORK is the system action for the Wi-Fi network picker.
			startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
		} else if (tag == tagRingMode || tag == tagVibrate) {
			startActivity(new Intent("android.settings.SOUND_SETTINGS"));
		} else if (tag == tagHotspot) {
			intent = new Intent();
			// Hotspot is reached by naming the TetherSettings class in the com.android.settings
			// package directly, instead of by an action string.
			intent.setClassName("com.android.settings",
					"com.android.settings.TetherSettings");
			startActivity(intent);
		} else if (tag == tagScreenRotate || tag == tagAutoBrightness
				|| tag == tagBrightness) {
			startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
		} else if (tag == tagBluetooth) {
			startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
		} else if (tag == tagGps) {
			startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
		}
		// Returns false, so the long press is not reported as consumed.
		return false;
	}
}
