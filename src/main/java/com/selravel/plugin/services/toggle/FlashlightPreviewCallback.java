package com.selravel.plugin.services.toggle;

import android.view.SurfaceHolder;

/**
 * Starts the torch once the overlay's preview surface exists, then broadcasts the outcome.
 */
public class FlashlightPreviewCallback implements SurfaceHolder.Callback {

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		FlashlightToggle.startTorch(holder);
		FlashlightToggle.refreshStatus(FlashlightToggle.appContext);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
