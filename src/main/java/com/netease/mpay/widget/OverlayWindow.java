/*
 * Manages at most one overlay window, held in a static field. show adds a view to the
 * WindowManager unless one is already showing, and dismiss removes it and clears the field. The
 * view is either an AlerterView carrying title as its text, or the view the AlertData callback
 * creates. gravity, featureX and featureY arrive as decimal strings, and Integer.valueOf throws
 * NumberFormatException for anything else.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Overlay window that shows an alert view on top of the screen.
 */
public class OverlayWindow {
	
	public static void dismiss(Context context) {
		
		if (overlayView != null) {
			getWindowManager(context).removeView(overlayView);
			overlayView = null;
		}
	}
	
	public static void show(Context context, String title, String gravity, String featureX, String featureY, AlertData callback) {

		// Prevents stacking: a second show is ignored until dismiss clears overlayView.
		if (isShowing()) {
			return;
		}
		
		if (callback == null) {
			// The text must be set before the AlerterView is constructed, because the constructor
			// reads it.
			AlerterView.setText(title);
			overlayView = new AlerterView(context);
		} else {
			overlayView = callback.createView();
		}
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// An Activity context uses an ordinary application window; other contexts need a system
		// alert window.
		if (context instanceof Activity) {
			// activity as context
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		} else {
			// application as context
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		params.format = PixelFormat.TRANSPARENT;
		// Not focusable and not touch-modal, so key input and touches outside the overlay go to
		// whatever is underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		if (gravity != null) {
			params.gravity = Integer.valueOf(gravity);
		} else {
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		}
		if (featureX != null) {
			params.x = Integer.valueOf(featureX);
		}
		if (featureY != null) {
			params.y = Integer.valueOf(featureY);
		} else {
			// Without featureY the overlay sits 35 pixels below its gravity edge.
			params.y = 35;
		}
		// AlerterView.width and height were just refreshed by the constructor above.
		int w = (callback == null) ? AlerterView.width : callback.getWidth();
		int h = (callback == null) ? AlerterView.height : callback.getHeight();
		params.width = w;
		params.height = h;

		getWindowManager(context).addView(overlayView, params);
	}
	
	public static boolean isShowing() {
		
		return overlayView != null;
	}
	
	private static LinearLayout overlayView;
	
	private static WindowManager getWindowManager(Context context) {
		
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
