/*
 * Resizes an activity's root content view so it fits above the soft keyboard. assistActivity
 * attaches a global layout listener, and from then on that listener is the only reference keeping
 * the resizer alive. On each layout pass, adjustLayout compares the window's visible height with
 * the root height and either shrinks the content to the visible area or restores its original
 * height.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardResizer {

	public static void assistActivity(Activity activity) {
		new KeyboardResizer(activity);
	}

	private View contentView;
	private int visibleHeight;
	private int originalHeight;
	private FrameLayout.LayoutParams contentParams;

	private KeyboardResizer(Activity activity) {

		// If the activity check fails or the content has no child, no listener is added and
		// nothing is resized.
		if (ClickHelper.isValid(activity)) {
			FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
			contentView = content.getChildAt(0);
			if (contentView != null) {
				contentView.getViewTreeObserver().addOnGlobalLayoutListener(
						new KeyboardLayoutListener(this));
				// The cast holds because the view's parent is the android.R.id.content
				// FrameLayout.
				contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
				// Kept so the height can be restored once the keyboard is gone.
				originalHeight = contentParams.height;
			}
		}
	}

	final void adjustLayout() {

		int now = computeVisibleHeight();
		// visibleHeight starts at 0, so the first pass always runs. requestLayout causes another
		// pass, which stops here because visibleHeight has been updated.
		if (now != visibleHeight) {
			int totalHeight = contentView.getRootView().getHeight();
			int heightDiff = totalHeight - now;
			// Example: root 1920, visible 1000 gives a diff of 920, which is over 480, so the
			// height becomes 1000. Visible 1800 gives 120, so the original height is restored.
			if (heightDiff > (totalHeight / 4)) {
				// keyboard probably just became visible
				contentParams.height = totalHeight - heightDiff;
			} else {
				// keyboard probably just became hidden
				contentParams.height = originalHeight;
			}
			contentView.requestLayout();
			visibleHeight = now;
		}
	}

	private int computeVisibleHeight() {

		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);
		// The visible display frame leaves out the parts covered by system bars or the keyboard.
		return rect.bottom - rect.top;
	}
}
