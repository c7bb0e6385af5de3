package com.netease.eplay.ui;

import android.view.Gravity;
import android.view.View;

/**
 * Long-click listener for gallery images.
 * Shows the dialog's popup window centered on long press.
 */
class PopupLongClickListener implements View.OnLongClickListener {
    final ImagePagerAdapter owner;

    PopupLongClickListener(ImagePagerAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        // Uses the dialog's decor view as anchor so the popup is placed in the center of the
        // gallery window; returning true consumes the long press so no click follows.
        owner.dialog.savePopup.showAtLocation(
                owner.dialog.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return true;
    }
}
