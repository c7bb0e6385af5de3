package com.netease.codescanner;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Test side of the camera: the surface appearing, and preview frames (YUV 4:2:0, as the camera
 * delivers them) showing a QR code made with zxing's writer.
 */
public final class CameraFrames {

	/** Camera's shadow that keeps the camera the scanner opened. */
	@Implements(Camera.class)
	public static class RecordingCamera extends ShadowCamera {
		/**
		 * Static, so it holds the camera most recently opened by any test in this class loader.
		 */
		static Camera lastOpened;

		@Implementation
		protected static Camera open() {
			lastOpened = ShadowCamera.open();
			return lastOpened;
		}
	}

	private CameraFrames() {
	}

	/** The preview surface is created, as it is once the screen is shown. */
	public static void createSurface(SurfaceView view) {
		SurfaceHolder holder = view.getHolder();
		// The callbacks are iterated over a copy, so a callback that adds or removes callbacks
		// does not disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(holder);
		}
	}

	/** The camera delivers a frame of its preview size showing the text as a QR code (null: a blank frame). */
	public static void sendFrame(String text) throws Exception {
		Camera camera = RecordingCamera.lastOpened;
		Camera.Size size = camera.getParameters().getPreviewSize();
		int width = size.width;
		int height = size.height;
		// Full luma plane plus half as much chroma: 640x480 gives 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// Luma 255 with chroma 128 makes a plain white frame.
		java.util.Arrays.fill(frame, (byte) 255);
		java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
		if (text != null) {
			// The code is drawn at half the shorter side and centred: 240 for 640x480.
			int side = Math.min(width, height) / 2;
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			int left = (width - matrix.getWidth()) / 2;
			int top = (height - matrix.getHeight()) / 2;
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					if (matrix.get(x, y)) {
						// Dark modules go into luma only, at 16.
						frame[(top + y) * width + left + x] = 16;
					}
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** Runs the main looper until the condition holds (the decode thread works meanwhile). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Fails after 60 seconds instead of hanging the test.
		long end = System.currentTimeMillis() + 60000L;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The pause gives the decode thread time between looper runs.
			Thread.sleep(10L);
		}
	}
}
