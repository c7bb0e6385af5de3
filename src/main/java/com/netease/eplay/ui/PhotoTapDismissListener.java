package com.netease.eplay.ui;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Listener for PhotoView tap events in the gallery.
 * Tapping an image dismisses the gallery dialog.
 */
class PhotoTapDismissListener implements PhotoViewAttacher.OnViewTapListener {
    final ImagePagerAdapter owner;

    PhotoTapDismissListener(ImagePagerAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Any tap on the photo, wherever it lands, closes the whole gallery dialog; the tap
        // coordinates are ignored.
        owner.dialog.dismiss();
    }
}
