/*
 * Draws the scanner overlay across the full view: a mask, green corner brackets and a laser image
 * that sweeps up and down, or a result bitmap in place of the animation. drawResultBitmap and
 * drawViewfinder switch between these two modes by setting or clearing resultBitmap and
 * invalidating. While no result is shown, each onDraw schedules the next one 10 ms later, so the
 * sweep keeps running until a result is set. Decoding callbacks feed candidate points in through
 * addPossibleResultPoint.
 */
package com.netease.codescanner.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.netease.codescanner.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

public class ViewfinderView extends View {
	private Resources resources;

	private CameraManager cameraManager;
	private final int maskColor;
	private final int resultColor;
	private final int pointColor;
	private List<ResultPoint> possibleResultPoints;
	private List<ResultPoint> lastPossibleResultPoints;
	private Bitmap resultBitmap;

	private static float displayDensity;
	private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
	
	/**
	 * Length of each corner bracket arm in pixels: 20 dp, so 60 px at density 3.
	 */
	private int cornerLength;
	/**
	 * Current top of the laser line, which moves 5 px per frame in scanDirection (1 is down, -1 is
	 * up).
	 */
	private int scanLineY;
	private int scanDirection = 1;
	private int scanBottom;
	private Bitmap laserBitmap;
	/**
	 * Set by the first onDraw, which also places the laser at the frame top.
	 */
	boolean initialized;
	
	private Paint paint;
	
	private Context context;
	
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		displayDensity = context.getResources().getDisplayMetrics().density;
		cornerLength = (int) (20 * displayDensity);
		
		paint = new Paint();
		
		resources = getResources();
		// Colors are resolved by name at runtime; a missing name gives id 0, and getColor then
		// throws.
		maskColor = resources.getColor(ResourceHelper.getResourceId(context, "netease_mpay__login_codescan_viewfinder_mask", "color"));
		resultColor = resources.getColor(ResourceHelper.getResourceId(context, "netease_mpay__login_codescan_result_view", "color"));
		pointColor = resources.getColor(ResourceHelper.getResourceId(context, "netease_mpay__login_codescan_possible_result_points", "color"));
		possibleResultPoints = new ArrayList<ResultPoint>(5);
		lastPossibleResultPoints = null;
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}
	
	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = possibleResultPoints;
		// The add and the trim happen under the list's lock, so concurrent adds cannot interleave
		// with a trim.
		synchronized (points) {
			points.add(point);
			int max = 20;
			int size = points.size();
			// Once more than 20 points are held, the oldest are dropped to leave 10: after the
			// 21st add, 21 - 10 = 11 entries are cleared.
			if (size > max) {
				points.subList(0, size - max / 2).clear();
			}
		}
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The scan frame is the whole view.
		Rect frame = new Rect(0, 0, getWidth(), getHeight());
		
		// The laser image is decoded and scaled once, on the first draw, when the view width is
		// known. Both axes scale by width/bitmapWidth, which keeps the aspect ratio: a 360 px
		// image in a 720 px view doubles in both width and height.
		if (laserBitmap == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					resources, ResourceHelper.getResourceId(context, "netease_codescanner__line", "drawable"));
			Matrix matrix = new Matrix();
			float x = (float) getWidth() / (float) bitmap.getWidth();
			matrix.postScale(x, x);
			laserBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
			// Only the scaled copy is kept, so the decoded source is recycled.
			bitmap.recycle();
		}
		
		if (!initialized) {
			initialized = true;
			scanLineY = frame.top;
			scanBottom = frame.bottom;
		}
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		float xx = frame.width() / width;
		float xy = frame.height() / height;

		// The mask uses resultColor while a result is shown and maskColor otherwise.
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// No redraw is scheduled in this branch, so the laser stops until drawViewfinder clears
		// the result.
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			
			// Eight bars, each 6 px thick, form L-shaped brackets at the four corners.
			paint.setColor(Color.GREEN);
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
					frame.top + 6, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + 6, frame.top
					+ cornerLength, paint);
			canvas.drawRect(frame.right - cornerLength, frame.top,
					frame.right, frame.top + 6, paint);
			canvas.drawRect(frame.right - 6, frame.top, frame.right, frame.top
					+ cornerLength, paint);
			canvas.drawRect(frame.left, frame.bottom - 6,
					frame.left + cornerLength, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength,
					frame.left + 6, frame.bottom, paint);
			canvas.drawRect(frame.right - cornerLength, frame.bottom - 6,
					frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - 6, frame.bottom - cornerLength,
					frame.right, frame.bottom, paint);
			
			// Move the scan line and reverse direction at the frame edges
			scanLineY += 5 * scanDirection;
            // Reversing here keeps the whole image inside the frame: with a bottom of 1000 and a
            // 20 px tall image, the line turns back once it reaches 980.
            if (scanLineY >= frame.bottom - laserBitmap.getHeight()) {
            	scanDirection = -1;
            } else if (scanLineY <= frame.top) {
            	scanDirection = 1;
            }
            
            // The image starts at x 0 and is drawn 2 px below scanLineY.
            canvas.drawBitmap(laserBitmap, 0, scanLineY + 2, paint);
			
			// Redraws only the frame area about every 10 ms, which drives the sweep at 5 px per
			// pass.
			postInvalidateDelayed(10L,
					frame.left, frame.top,
					frame.right, frame.bottom);
		}
	}
}
