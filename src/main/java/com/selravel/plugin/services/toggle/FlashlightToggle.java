/*
 * Turns the camera flash into a torch by opening the camera and starting a preview on a 1×1
 * system-overlay SurfaceView. toggle works from flashState. From 0 it posts addPreview to the
 * handler, which adds the overlay and registers FlashlightPreviewCallback on its holder. From 1 it
 * posts stopTorch, removal of the overlay and a status of 0. In both cases it broadcasts 2
 * immediately, before the posted work runs. camera, preview and flashState are static state shared
 * by all these calls.
 */
package com.selravel.plugin.services.toggle;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class FlashlightToggle {

	/**
	 * Open camera while the torch is in use, null otherwise; refreshStatus reports 1 or 0 from
	 * this field alone.
	 */
	private static Camera camera;
	private static int flashState = 0;
	private static SurfaceView preview;
	/**
	 * Context saved by toggle; the posted stop task uses it for its final status broadcast.
	 */
	static Context appContext;

	
	
	public static int refreshStatus(Context context) {
		return setStatus(context, camera != null ? 1 : 0);
	}

	public static int setStatus(Context context, int status) {
		flashState = status;
		ToggleRegistry.broadcastStatus(context, "com.selravel.plugin.services.toggle.ON_FLASHLIGHT_CHANGED", flashState);
		Logger.log("--------------------flash light----updateStatus:" + flashState);
		return flashState;
	}

	
	
	public static void toggle(final Context context, Handler handler) {
		FlashlightToggle.appContext = context;
		Logger.log("--------------------flash light----toggle:" + flashState);
		// When flashState is 2 neither branch runs, so taps during a pending change are ignored.
		if (flashState == 1) {
			handler.post(new Runnable() {
				public void run() {
					stopTorch();
					removePreview(context);
					setStatus(appContext, 0);
				}
			});
			// Broadcast right away; the posted task broadcasts 0 once the torch is off and the
			// overlay is removed.
			setStatus(appContext, 2);
		} else if (flashState == 0) {
			handler.post(new Runnable() {
				public void run() {
					addPreview(context);
				}
			});
			setStatus(appContext, 2);
		}
	}

	static void addPreview(Context context) {
		preview = new SurfaceView(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// A 1×1 translucent overlay at offset -10,-10 that takes no focus or touches and is laid
		// out without screen limits.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(1, 1, -10,
				-10, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSLUCENT);
		wm.addView(preview, lp);
		preview.setZOrderOnTop(true);
		// The callback registered here receives this holder's surface events; startTorch takes
		// such a holder for setPreviewDisplay.
		preview.getHolder().addCallback(new FlashlightPreviewCallback());
	}

	static void removePreview(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// preview must have been set by addPreview. It is cleared afterwards, so the next
		// addPreview builds a fresh view.
		wm.removeView(preview);
		preview = null;
	}

	public static int getFlashState() {
		return flashState;
	}

	/**
	 * Opens the camera only on first use; a failed open only prints the error and leaves camera
	 * null.
	 */
	public static void startTorch(SurfaceHolder surfaceHolder) {
		// open camera if needed
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			List<String> modes = params.getSupportedFlashModes();
			if (modes == null) {
				// No flash unit: release the camera, as after a failed open.
				camera.release();
				camera = null;
				return;
			}
			// Logs each supported flash mode; Logger.log discards the messages.
			Iterator<String> iterator = modes.iterator();
			while (iterator.hasNext()) {
				Logger.log("MODE:" + iterator.next());
			}
			// Torch mode is applied before the holder is attached and the preview is started.
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.log("GET CAMERA NULL");
		}
	}

	/**
	 * Turns the flash off, then stops and releases the camera and clears the field, so
	 * refreshStatus reports 0. Does nothing when no camera is open.
	 */
	public static void stopTorch() {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

}
