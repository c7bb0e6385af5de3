package com.netease.codescanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.codescanner.common.Logging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the screen and the camera's supported sizes, chooses the preview size and sets the camera
 * parameters.
 */
public final class CameraConfigurationManager {

	/**
	 * Lets the scanner's owner choose the preview size; a null answer leaves the choice to this
	 * class.
	 */
	public interface CalculatePreviewSizeCallback {
		/**
		 * @param supportedPreviewSizes the camera's Camera.Size list
		 * @param screenSize the screen size, turned to landscape (x not below y)
		 */
		Point calculatePreviewSize(List supportedPreviewSizes, Point screenSize);
	}

	// Sizes smaller than this give too little detail to decode
	private static final int MIN_PREVIEW_PIXELS = 480 * 320;
	/**
	 * Largest allowed difference between a size's long/short ratio and the screen's: a 1920x1080
	 * screen (1.778) takes 1280x720 (1.778) but not 1280x960 (1.333).
	 */
	private static final double MAX_ASPECT_DISTORTION = 0.15;

	private final Context context;
	private CalculatePreviewSizeCallback calculatePreviewSizeCallback;
	private Point screenResolution;
	private Point cameraResolution;
	private boolean portrait;

	CameraConfigurationManager(Context context) {
		this.context = context;
	}

	void setCalculatePreviewSizeCallback(CalculatePreviewSizeCallback callback) {
		calculatePreviewSizeCallback = callback;
	}

	void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
		// A square screen counts as landscape.
		portrait = metrics.widthPixels < metrics.heightPixels;

		// Camera sizes are landscape, so they are compared with the screen turned to landscape
		Point landscapeScreen = portrait ? new Point(screenResolution.y, screenResolution.x) : new Point(screenResolution);
		// Cleared so a null answer from the callback falls back to findBestPreviewSize.
		cameraResolution = null;
		if (calculatePreviewSizeCallback != null) {
			cameraResolution = calculatePreviewSizeCallback.calculatePreviewSize(parameters.getSupportedPreviewSizes(),
					landscapeScreen);
		}
		if (cameraResolution == null) {
			cameraResolution = findBestPreviewSize(parameters, landscapeScreen);
		}
		Logging.d("Screen resolution: " + screenResolution + ", camera resolution: " + cameraResolution);
	}

	void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// When neither auto nor macro is supported the focus mode stays as it is and
		// AutoFocusManager does nothing.
		if (focusModes != null) {
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
			}
		}
		// cameraResolution is set by initFromCameraParameters, which openDriver always runs first.
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
		// The sensor is landscape; a portrait screen shows its image turned by 90 degrees
		if (portrait) {
			camera.setDisplayOrientation(90);
		}
	}

	Point getCameraResolution() {
		return cameraResolution;
	}

	Point getScreenResolution() {
		return screenResolution;
	}

	boolean isPortrait() {
		return portrait;
	}

	/**
	 * Takes the size equal to the screen, else the largest one that is big enough and close to the
	 * screen's aspect ratio, else the camera's current size.
	 */
	private Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
		Camera.Size defaultSize = parameters.getPreviewSize();
		Point defaultPoint = new Point(defaultSize.width, defaultSize.height);
		List<Camera.Size> supported = parameters.getSupportedPreviewSizes();
		if (supported == null) {
			return defaultPoint;
		}
		List<Camera.Size> sizes = new ArrayList<Camera.Size>(supported);
		Collections.sort(sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size a, Camera.Size b) {
				// Largest area first, so the first size that qualifies is the largest.
				return (b.width * b.height) - (a.width * a.height);
			}
		});
		// The screen is landscape here, so this ratio is at least 1.
		double screenAspectRatio = (double) screen.x / (double) screen.y;
		for (Camera.Size size : sizes) {
			// 480x320 is 153600 pixels: 640x480 (307200) is kept, 320x240 (76800) skipped.
			if (size.width * size.height < MIN_PREVIEW_PIXELS) {
				continue;
			}
			int longSide = Math.max(size.width, size.height);
			int shortSide = Math.min(size.width, size.height);
			// An exact match wins only if no larger size passed the ratio test before it.
			if (longSide == screen.x && shortSide == screen.y) {
				return new Point(size.width, size.height);
			}
			double distortion = Math.abs((double) longSide / (double) shortSide - screenAspectRatio);
			if (distortion <= MAX_ASPECT_DISTORTION) {
				return new Point(size.width, size.height);
			}
		}
		// No size qualified, or all were too small.
		return defaultPoint;
	}
}
