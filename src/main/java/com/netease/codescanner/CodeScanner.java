package com.netease.codescanner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.netease.codescanner.camera.CameraConfigurationManager;
import com.netease.codescanner.camera.CameraManager;
import com.netease.codescanner.common.Logging;
import com.netease.codescanner.widget.ResourceHelper;
import com.netease.codescanner.widget.ViewfinderView;

import java.io.IOException;

/**
 * A QR code scanner on a camera preview: shows the preview in a SurfaceView under a viewfinder,
 * decodes preview frames on a background thread and reports each result. The owner calls resume
 * and pause from its activity's onResume and onPause, and resumeDecode to scan again after a
 * result.
 */
public abstract class CodeScanner implements SurfaceHolder.Callback {
	protected final Activity activity;
	protected final SurfaceView previewView;
	protected final ViewfinderView viewfinderView;
	protected final CodeScanConfig config;

	// Message ids between the scanner's handlers
	final int msgDecode;
	final int msgDecodeSucceeded;
	final int msgDecodeFailed;
	final int msgRestartPreview;
	final int msgQuit;

	private CameraManager cameraManager;
	private CodeScannerHandler handler;
	private boolean hasSurface;
	private CameraConfigurationManager.CalculatePreviewSizeCallback findPreviewSizeCallback;
	private Rect previewMask;

	public CodeScanner(Activity activity, SurfaceView previewView, ViewfinderView viewfinderView,
			CodeScanConfig config) {
		this.activity = activity;
		this.previewView = previewView;
		this.viewfinderView = viewfinderView;
		// A null config means the defaults of CodeScanConfig.
		this.config = config == null ? new CodeScanConfig() : config;
		// Message ids are id resources looked up by name; both handlers compare message.what
		// against these fields, so they cannot be switch cases.
		msgDecode = ResourceHelper.getResourceId(activity, "netease_mpay__codescanner_decode", "id");
		msgDecodeSucceeded = ResourceHelper.getResourceId(activity, "netease_mpay__codescanner_decode_succeeded", "id");
		msgDecodeFailed = ResourceHelper.getResourceId(activity, "netease_mpay__codescanner_decode_failed", "id");
		msgRestartPreview = ResourceHelper.getResourceId(activity, "netease_mpay__codescanner_restart_preview", "id");
		msgQuit = ResourceHelper.getResourceId(activity, "netease_mpay__codescanner_quit", "id");
		hasSurface = false;
	}

	/**
	 * A decoded code; the scanner waits until resumeDecode is called.
	 *
	 * @param barcode a thumbnail of the decoded frame, or null
	 */
	protected abstract void onDecodeSucceeded(Result result, Bitmap barcode);

	/**
	 * A frame held no code; the scanner goes on with the next frame.
	 *
	 * @param preview a thumbnail of the frame when the config asks for it, else null
	 */
	protected abstract void onDecodeFailed(Bitmap preview);

	public void resume() {
		cameraManager = new CameraManager(activity, config);
		// Each resume builds a fresh CameraManager, so the preview size callback kept here is
		// handed over again.
		cameraManager.setCalculatePreviewSizeCallback(findPreviewSizeCallback);
		viewfinderView.setCameraManager(cameraManager);
		// The old handler quit in pause; clearing it lets initCamera build a new one for the new
		// camera manager.
		handler = null;

		SurfaceHolder holder = previewView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still exists
			initCamera(holder);
		} else {
			// The camera is opened once the surface is created
			holder.addCallback(this);
			// Camera previews need this type on older API levels; newer ones ignore it.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	/**
	 * The handler quits first, stopping the preview and the decode thread, before the camera is
	 * released.
	 */
	public void pause() {
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if (cameraManager != null) {
			cameraManager.closeDriver();
		}
		// While the surface exists the callback stays, so surfaceDestroyed still clears
		// hasSurface; otherwise it is removed and resume adds it again.
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
	}

	/**
	 * Starts decoding again after a result.
	 */
	public void resumeDecode() {
		// Before the camera is open, or after pause, there is no handler and this does nothing.
		if (handler != null) {
			handler.sendEmptyMessage(msgRestartPreview);
		}
	}

	public void setFindPreviewSizeCallback(CameraConfigurationManager.CalculatePreviewSizeCallback callback) {
		findPreviewSizeCallback = callback;
		// The preview size is chosen only at a manager's first open, so a callback set after that
		// takes effect at the next resume.
		if (cameraManager != null) {
			cameraManager.setCalculatePreviewSizeCallback(callback);
		}
	}

	/**
	 * Limits decoding to an area of the preview view, in its coordinates; null decodes the whole
	 * frame.
	 */
	public void setPreviewMask(Rect mask) {
		previewMask = mask;
		if (cameraManager != null) {
			// Before layout the view size is 0, and then the mask is ignored until it is set
			// again.
			cameraManager.setPreviewMask(mask, previewView.getWidth(), previewView.getHeight());
		}
	}

	CameraManager getCameraManager() {
		return cameraManager;
	}

	void handleDecode(Result result, Bitmap barcode) {
		if (barcode != null) {
			viewfinderView.drawResultBitmap(barcode);
		}
		onDecodeSucceeded(result, barcode);
	}

	void handleDecodeFailure(Bitmap preview) {
		onDecodeFailed(preview);
	}

	void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a second open when the surface is reported created again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder holder) {
		// Both resume and surfaceCreated can get here.
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(holder);
			// The new camera manager has no mask yet; the view has its size by now.
			cameraManager.setPreviewMask(previewMask, previewView.getWidth(), previewView.getHeight());
			if (handler == null) {
				handler = new CodeScannerHandler(this, cameraManager);
			}
		} catch (IOException e) {
			// Failures are only logged; no handler is built, so no frames are decoded and
			// resumeDecode does nothing.
			Logging.e(e.toString());
		} catch (RuntimeException e) {
			// Camera.open fails this way when the camera is in use or not allowed
			Logging.e("Unexpected error initializing camera: " + e);
		}
	}
}
