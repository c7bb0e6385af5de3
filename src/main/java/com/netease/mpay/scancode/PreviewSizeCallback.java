/*
 * Picks the camera preview size that exactly matches the display, allowing either orientation. The
 * metrics it is given have width as the longer side, because ScanCodeLogin.initScanner swaps them.
 */
package com.netease.mpay.scancode;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.netease.codescanner.camera.CameraConfigurationManager;

import java.util.List;

class PreviewSizeCallback implements CameraConfigurationManager.CalculatePreviewSizeCallback {
	final ScanCodeLogin owner;
	final DisplayMetrics metrics;

	PreviewSizeCallback(ScanCodeLogin owner, DisplayMetrics metrics) {
		this.owner = owner;
		this.metrics = metrics;
	}

	@Override
	public Point calculatePreviewSize(List supportedPreviewSizes, Point screenSize) {
		Point previewSize = null;
		for (Camera.Size supportedPreviewSize : (List<Camera.Size>) supportedPreviewSizes) {
			// A landscape size is compared directly and a portrait one with its sides swapped. For
			// example, against metrics 1920x1080, both 1920x1080 and 1080x1920 match.
			if (supportedPreviewSize.width >= supportedPreviewSize.height) {
				if (supportedPreviewSize.width == metrics.widthPixels
						&& supportedPreviewSize.height == metrics.heightPixels) {
					previewSize = new Point(supportedPreviewSize.width, supportedPreviewSize.height);
					break;
				}
			} else {
				if (supportedPreviewSize.height == metrics.widthPixels
						&& supportedPreviewSize.width == metrics.heightPixels) {
					previewSize = new Point(supportedPreviewSize.width, supportedPreviewSize.height);
					break;
				}
			}
		}
		// Stays null when no supported size matches the display exactly.
		return previewSize;
	}
}
