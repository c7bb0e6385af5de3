package com.netease.eplay.ui;

import android.view.View;

import uk.co.senab.photoview.i_2;

/**
 * Listener for PhotoView tap events in the gallery.
 * Tapping an image dismisses the gallery dialog.
 */
class PhotoTapDismissListener implements i_2 {
    final ImagePagerAdapter owner;

    PhotoTapDismissListener(ImagePagerAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void a(View view, float x, float y) {
        // Any tap on the photo, wherever it lands, closes the whole gallery dialog; the tap
        // coordinates are ignored.
        owner.dialog.dismiss();
    }
}
