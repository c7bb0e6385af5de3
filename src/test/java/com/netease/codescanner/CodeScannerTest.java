/*
 * Runs CodeScanner's decode cycle on Robolectric. The RecordingCamera shadow keeps the camera it
 * opens, CameraFrames raises the surface and feeds preview frames, and an anonymous subclass
 * collects decoded texts and failure bitmaps. The one test checks four steps in order: a blank
 * frame fails, a QR frame decodes, decoding stays stopped after a result until resumeDecode, and
 * pause releases the camera.
 */
package com.netease.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.netease.codescanner.widget.ViewfinderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFrames.RecordingCamera.class)
public class CodeScannerTest {

	@Test
	public void previewFrameWithQrCodeIsDecodedAfterBlankFrame() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SurfaceView preview = new SurfaceView(activity);
		final List<String> texts = new ArrayList<String>();
		final List<Bitmap> failures = new ArrayList<Bitmap>();
		CodeScanConfig config = new CodeScanConfig();
		config.decode_generateErrorPreview = true;
		CodeScanner scanner = new CodeScanner(activity, preview, new ViewfinderView(activity, null), config) {
			@Override
			protected void onDecodeSucceeded(Result result, Bitmap barcode) {
				texts.add(result.getText());
			}

			@Override
			protected void onDecodeFailed(Bitmap frame) {
				failures.add(frame);
			}
		};
		scanner.resume();
		// sendFrame reads RecordingCamera.lastOpened, so the camera has to be open by now through
		// resume and the surface callback.
		CameraFrames.createSurface(preview);

		// A frame without a code fails and the scanner asks the camera for the next one
		CameraFrames.sendFrame(null);
		CameraFrames.idleUntil(() -> !failures.isEmpty());
		assertEquals(0, texts.size());

		CameraFrames.sendFrame("http://127.0.0.1/api/qrcode/scan?uuid=abc");
		CameraFrames.idleUntil(() -> !texts.isEmpty());
		assertEquals("http://127.0.0.1/api/qrcode/scan?uuid=abc", texts.get(0));

		// After a result no frame is decoded until resumeDecode
		CameraFrames.sendFrame("other");
		// With no condition to wait on, a fixed sleep lets the decode thread act on the frame
		// before the looper is drained and the count checked.
		Thread.sleep(200L);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, texts.size());
		scanner.resumeDecode();
		// Drains anything resumeDecode posted to the main thread before the next frame is sent.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		CameraFrames.sendFrame("other");
		CameraFrames.idleUntil(() -> texts.size() == 2);
		assertEquals("other", texts.get(1));
		scanner.pause();
		assertTrue(org.robolectric.Shadows.shadowOf(CameraFrames.RecordingCamera.lastOpened).isReleased());
	}
}
