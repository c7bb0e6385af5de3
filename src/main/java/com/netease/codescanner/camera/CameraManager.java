package com.netease.codescanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.netease.codescanner.CodeScanConfig;

import java.io.IOException;

/**
 * Owns the camera: opens and closes it, runs the preview, hands out single preview frames and
 * cuts the scanning area out of them.
 */
public final class CameraManager {
	private final CodeScanConfig config;
	private final CameraConfigurationManager configManager;
	private final PreviewCallback previewCallback;
	private Camera camera;
	private AutoFocusManager autoFocusManager;
	/**
	 * Screen and preview sizes are read once per manager; later opens only set the parameters
	 * again.
	 */
	private boolean initialized;
	private boolean previewing;
	// The scanning area in the coordinates of a preview view of viewWidth x viewHeight
	private Rect previewMask;
	private int viewWidth;
	private int viewHeight;
	private Rect framingRectInPreview;

	public CameraManager(Context context, CodeScanConfig config) {
		this.config = config;
		configManager = new CameraConfigurationManager(context);
		previewCallback = new PreviewCallback(configManager);
	}

	public void setCalculatePreviewSizeCallback(CameraConfigurationManager.CalculatePreviewSizeCallback callback) {
		configManager.setCalculatePreviewSizeCallback(callback);
	}

	/**
	 * Opens the camera, shows its preview in the holder's surface and sets its parameters.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = camera;
		if (theCamera == null) {
			// Camera.open returns null when the device has no back-facing camera.
			theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException("No camera");
			}
			camera = theCamera;
		}
		// Throws IOException when the surface cannot be used; openDriver passes it to the caller.
		theCamera.setPreviewDisplay(holder);
		if (!initialized) {
			initialized = true;
			configManager.initFromCameraParameters(theCamera);
		}
		configManager.setDesiredCameraParameters(theCamera);
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// Dropped so the area is worked out again after the next open.
			framingRectInPreview = null;
		}
	}

	public synchronized void startPreview() {
		Camera theCamera = camera;
		if (theCamera != null && !previewing) {
			theCamera.startPreview();
			previewing = true;
			// A new focus manager per preview start; it starts focusing at once.
			autoFocusManager = new AutoFocusManager(theCamera, config.camera_autoFocus, config.camera_autoFocusInterval);
		}
	}

	public synchronized void stopPreview() {
		if (autoFocusManager != null) {
			autoFocusManager.stop();
			autoFocusManager = null;
		}
		if (camera != null && previewing) {
			camera.stopPreview();
			// Cleared so a frame arriving after the stop is not handed to the decode thread.
			previewCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Asks for the next preview frame; it arrives at the handler as a message with the given what,
	 * the frame as obj and its width and height as arg1 and arg2.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		Camera theCamera = camera;
		if (theCamera != null && previewing) {
			previewCallback.setHandler(handler, message);
			// A one-shot callback delivers one frame, so each request yields one decode.
			theCamera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Limits decoding to the mask, given in the coordinates of a preview view of the given size;
	 * a null mask decodes whole frames.
	 */
	public synchronized void setPreviewMask(Rect mask, int width, int height) {
		// Copied, so later changes to the caller's Rect do not move the area.
		previewMask = mask == null ? null : new Rect(mask);
		viewWidth = width;
		viewHeight = height;
		// Dropped so the next getFramingRectInPreview works it out with the new mask.
		framingRectInPreview = null;
	}

	/**
	 * The scanning area in the coordinates of the upright frame (turned like the screen).
	 */
	public synchronized Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Point cameraResolution = configManager.getCameraResolution();
			if (cameraResolution == null) {
				return null;
			}
			// Swapped in portrait to match the frame buildLuminanceSource turns upright.
			int frameWidth = configManager.isPortrait() ? cameraResolution.y : cameraResolution.x;
			int frameHeight = configManager.isPortrait() ? cameraResolution.x : cameraResolution.y;
			Rect rect = new Rect(0, 0, frameWidth, frameHeight);
			if (previewMask != null && viewWidth > 0 && viewHeight > 0) {
				// Multiplying before dividing keeps precision: with a 720x1280 frame and a
				// 1080x1920 view, left 270 becomes 270 * 720 / 1080 = 180.
				rect.left = previewMask.left * frameWidth / viewWidth;
				rect.right = previewMask.right * frameWidth / viewWidth;
				rect.top = previewMask.top * frameHeight / viewHeight;
				rect.bottom = previewMask.bottom * frameHeight / viewHeight;
				// Clipped to the frame; a mask with no overlap falls back to the whole frame.
				if (!rect.intersect(0, 0, frameWidth, frameHeight)) {
					rect.set(0, 0, frameWidth, frameHeight);
				}
			}
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * Wraps a preview frame (YUV, as the camera delivers it) for the decoder, turned upright like
	 * the screen and cut to the scanning area.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		// Null before the camera resolution is known.
		if (rect == null) {
			return null;
		}
		if (configManager.isPortrait()) {
			// Only the luminance plane is read, so only it is turned
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Turns the frame 90 degrees clockwise: for width 4 and height 2, pixel (0,0)
					// goes to index 0 * 2 + 2 - 0 - 1 = 1.
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			data = rotated;
			int tmp = width;
			width = height;
			height = tmp;
		}
		// The crop must lie within the frame or zxing throws; the clipping in
		// getFramingRectInPreview keeps it inside. No mirroring.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(),
				false);
	}
}
