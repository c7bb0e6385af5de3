/*
 * Decodes preview frames on the decode thread. Each decode message carries one frame, which the
 * camera manager turns upright and crops to the scanning area. zxing's MultiFormatReader then
 * reads it with the hints from DecodeThread. The outcome goes back to the scanner's handler as a
 * succeeded or failed message, with a thumbnail in its data bundle when the config asks for one. A
 * quit message stops all handling and ends the thread's looper.
 */
package com.netease.codescanner;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.netease.codescanner.camera.CameraManager;

import java.util.Map;

/**
 * Runs on the decode thread: decodes one preview frame per message with zxing and sends the
 * result, or the failure, back to the scanner's handler.
 */
final class DecodeHandler extends Handler {
	private final CodeScanner scanner;
	private final CameraManager cameraManager;
	private final Handler resultHandler;
	private final MultiFormatReader multiFormatReader;
	private boolean running = true;

	DecodeHandler(CodeScanner scanner, CameraManager cameraManager, Handler resultHandler,
			Map<DecodeHintType, Object> hints) {
		this.scanner = scanner;
		this.cameraManager = cameraManager;
		this.resultHandler = resultHandler;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		// After quit, messages still in the queue are ignored, so no frame is decoded and no
		// result is sent.
		if (!running) {
			return;
		}
		if (message.what == scanner.msgDecode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == scanner.msgQuit) {
			running = false;
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// A null source means the camera has no resolution yet; the frame then counts as failed
		// and gets no thumbnail.
		PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// no code in this frame
			} finally {
				// Reset clears the reader's state after every frame, whether decoding returned a
				// result or threw.
				multiFormatReader.reset();
			}
		}

		Handler handler = resultHandler;
		Message message;
		boolean withThumbnail;
		if (rawResult != null) {
			message = Message.obtain(handler, scanner.msgDecodeSucceeded, rawResult);
			withThumbnail = scanner.config.decode_generateSuccessPreview;
		} else {
			message = Message.obtain(handler, scanner.msgDecodeFailed);
			withThumbnail = scanner.config.decode_generateErrorPreview;
		}
		if (withThumbnail && source != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable(CodeScannerHandler.BARCODE_BITMAP, renderThumbnail(source));
			message.setData(bundle);
		}
		message.sendToTarget();
	}

	private static Bitmap renderThumbnail(PlanarYUVLuminanceSource source) {
		int[] pixels = source.renderThumbnail();
		int width = source.getThumbnailWidth();
		int height = source.getThumbnailHeight();
		// The thumbnail pixels are packed rows, so the stride equals the width.
		return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
	}
}
