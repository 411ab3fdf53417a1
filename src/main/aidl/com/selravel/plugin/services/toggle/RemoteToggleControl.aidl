package com.selravel.plugin.services.toggle;

interface RemoteToggleControl {
	void refreshStates();
	void toggleAirplane();
	void toggleMobileData();
	void toggleWifi();
	void toggleRingMode();
	void toggleVibrate();
	void toggleHotspot();
	void toggleScreenRotation();
	void toggleBluetooth();
	void toggleGps();
	void toggleAutoBrightness();
	void toggleBrightness();
	void toggleFlashlight();
}
