/*
 * Drives the scan loop on the thread that creates it. The constructor starts the decode thread and
 * the camera preview and asks for the first frame. A success reply stops the loop until a restart
 * message arrives, while a failure reply requests the next frame at once. Restart requests a frame
 * only out of SUCCESS, so repeated restart messages while a frame is pending queue no extra
 * requests. quitSynchronously stops the preview and ends the decode thread's looper, and the
 * scanner calls it before closing the camera.
 */
package com.netease.codescanner;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.netease.codescanner.camera.CameraManager;
import com.netease.codescanner.widget.ViewfinderCallback;

/**
 * Runs on the scanner's (main) thread: starts the preview and the decode thread, asks for frames
 * and passes the decode results to the scanner.
 */
final class CodeScannerHandler extends Handler {
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CodeScanner scanner;
	private final CameraManager cameraManager;
	private final DecodeThread decodeThread;
	private State state;

	CodeScannerHandler(CodeScanner scanner, CameraManager cameraManager) {
		this.scanner = scanner;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(scanner, cameraManager, this, new ViewfinderCallback(scanner.viewfinderView));
		decodeThread.start();
		// Starting as SUCCESS lets the restartPreviewAndDecode call below pass its check and
		// request the first frame.
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == scanner.msgRestartPreview) {
			restartPreviewAndDecode();
		} else if (message.what == scanner.msgDecodeSucceeded) {
			state = State.SUCCESS;
			scanner.handleDecode((Result) message.obj, thumbnail(message));
		} else if (message.what == scanner.msgDecodeFailed) {
			// Go on with the next frame
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), scanner.msgDecode);
			scanner.handleDecodeFailure(thumbnail(message));
		}
	}

	void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		// The quit message queues behind any decode message already waiting, and DecodeHandler
		// ignores everything after it.
		Message.obtain(decodeThread.getHandler(), scanner.msgQuit).sendToTarget();
		try {
			// Wait at most half a second; the decode thread ends soon after
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		// Results the decode thread posted before it stopped are dropped, so no callback reaches
		// the scanner after pause.
		removeMessages(scanner.msgDecodeSucceeded);
		removeMessages(scanner.msgDecodeFailed);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), scanner.msgDecode);
			scanner.drawViewfinder();
		}
	}

	private static Bitmap thumbnail(Message message) {
		return message.peekData() == null ? null : (Bitmap) message.peekData().getParcelable(BARCODE_BITMAP);
	}
}
