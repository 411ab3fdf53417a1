/*
 * Each RemoteToggleControl method wraps one toggle call in a Runnable and queues it on the
 * service's executor, so the binder call returns before the toggle has run. Every job shares the
 * same service reference; refreshStates reruns the service's module setup, and the flashlight job
 * is the only one that also passes the service's handler.
 */
package com.selravel.plugin.services.toggle;

/**
 * Hands each remote call to the service's single executor thread, so toggles run in call order.
 */
public class ToggleBinder extends RemoteToggleControl.Stub {

	private final ToggleService service;

	public ToggleBinder(ToggleService service) {
		this.service = service;
	}

	/**
	 * Every method goes through here, so a job that a caller later submits to the same executor
	 * waits behind all the toggles requested before it.
	 */
	private void run(Runnable job) {
		service.executor.execute(job);
	}

	/**
	 * The module setup runs on the executor, not on the binder thread that made the call.
	 */
	public void refreshStates() {
		run(new Runnable() { public void run() { service.initModules(); } });
	}

	public void toggleAirplane() {
		run(new Runnable() { public void run() { AirplaneToggle.switchAirplaneMode(service); } });
	}

	public void toggleMobileData() {
		run(new Runnable() { public void run() { MobileDataToggle.toggle(service); } });
	}

	public void toggleWifi() {
		run(new Runnable() { public void run() { WifiToggle.toggle(service); } });
	}

	public void toggleRingMode() {
		run(new Runnable() { public void run() { SilentToggle.toggleRingerMode(service); } });
	}

	public void toggleVibrate() {
		run(new Runnable() { public void run() { VibrateToggle.toggle(service); } });
	}

	public void toggleHotspot() {
		run(new Runnable() { public void run() { HotspotToggle.toggle(service); } });
	}

	public void toggleScreenRotation() {
		run(new Runnable() { public void run() { AutoRotateToggle.toggleRotation(service); } });
	}

	public void toggleBluetooth() {
		run(new Runnable() { public void run() { BluetoothToggle.toggle(service); } });
	}

	public void toggleGps() {
		run(new Runnable() { public void run() { GpsToggle.toggle(service); } });
	}

	public void toggleAutoBrightness() {
		run(new Runnable() { public void run() { AutoBrightnessToggle.toggle(service); } });
	}

	public void toggleBrightness() {
		run(new Runnable() { public void run() { BrightnessToggle.applyManualBrightness(service); } });
	}

	public void toggleFlashlight() {
		run(new Runnable() { public void run() { FlashlightToggle.toggle(service, service.handler); } });
	}
}
