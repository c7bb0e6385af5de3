package com.netease.codescanner.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

import com.netease.codescanner.common.Logging;

/**
 * Hands one preview frame to the handler that asked for it, as a message carrying the frame and
 * its width and height.
 */
final class PreviewCallback implements Camera.PreviewCallback {
	private final CameraConfigurationManager configManager;
	private Handler previewHandler;
	private int previewMessage;

	PreviewCallback(CameraConfigurationManager configManager) {
		this.configManager = configManager;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Width and height come from the configured preview size, so the camera must deliver
		// frames of that size.
		Point cameraResolution = configManager.getCameraResolution();
		Handler handler = previewHandler;
		// Frames that arrive after the handler was cleared, or before a resolution is known, are
		// dropped.
		if (cameraResolution != null && handler != null) {
			handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
			// One frame per request
			previewHandler = null;
		} else {
			Logging.d("Preview frame with no handler waiting");
		}
	}
}
