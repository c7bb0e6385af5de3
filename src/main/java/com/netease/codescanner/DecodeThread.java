/*
 * Runs a looper thread whose DecodeHandler decodes frames for one scanner handler. Its hints
 * restrict decoding to QR codes read as UTF-8 and report found points to the viewfinder callback.
 * Callers on other threads get the handler through getHandler, which blocks until run has created
 * it.
 */
package com.netease.codescanner;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.netease.codescanner.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes the preview frames, with its own looper and DecodeHandler.
 */
final class DecodeThread extends Thread {
	private final CodeScanner scanner;
	private final CameraManager cameraManager;
	private final Handler resultHandler;
	private final Map<DecodeHintType, Object> hints;
	private final CountDownLatch handlerInitLatch;
	private Handler handler;

	DecodeThread(CodeScanner scanner, CameraManager cameraManager, Handler resultHandler,
			ResultPointCallback resultPointCallback) {
		this.scanner = scanner;
		this.cameraManager = cameraManager;
		this.resultHandler = resultHandler;
		handlerInitLatch = new CountDownLatch(1);
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	Handler getHandler() {
		try {
			// An interrupt ends the wait early, and the handler can then still be null.
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(scanner, cameraManager, resultHandler, hints);
		// The latch opens only once the handler exists, just before the loop starts blocking this
		// thread.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
