/*
 * Detects the soft keyboard from global layout passes of the activity's decor view and notifies
 * the manager's keyboard listeners only when the shown state flips.
 */
package com.netease.eplay.core;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.netease.eplay.callback.ResultCallback;
import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.Size;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final EPlayManager owner;

	LayoutChangeListener(EPlayManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		if (!owner.enabled) {
			return;
		}

		Size screenSize = ScreenLayout.getScreenSize();
		if (screenSize == null) {
			return;
		}

		int contentHeight = screenSize.getHeight();
		int heightThreshold = contentHeight / 3;

		Rect rect = new Rect();

		owner.getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);

		// The keyboard counts as shown when the screen height minus the visible frame height
		// exceeds a third of the screen height. For example, a 1920 screen with 1100 visible gives
		// 820, which is above 640.
		int keyboardHeight = contentHeight - (rect.bottom - rect.top);

		boolean keyboardShown = false;

		if (keyboardHeight > heightThreshold) {
			keyboardShown = true;
		}

		// Listeners receive the new state and the computed height; later layouts with an unchanged
		// state are ignored.
		if (owner.keyboardShown && !keyboardShown || !owner.keyboardShown
				&& keyboardShown) {
			owner.keyboardShown = keyboardShown;
			if (owner.keyboardListeners != null) {
				for (int i = 0; i < owner.keyboardListeners.size(); i++) {
					ResultCallback cb = (ResultCallback) owner.keyboardListeners
							.get(i);
					cb.onResult(owner.keyboardShown, keyboardHeight);
				}
			}
		}
	}
}
