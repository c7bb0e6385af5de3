/*
 * Forwards every global layout pass of the content view to KeyboardResizer.adjustLayout.
 */
package com.netease.mpay.widget;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KeyboardResizer owner;

    KeyboardLayoutListener(KeyboardResizer owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.adjustLayout();
    }
}
