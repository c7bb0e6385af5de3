/*
 * Follows one gallery image load. It shows the progress bar when loading starts and hides it on
 * success or failure. On success it stores the bitmap at its page index in the dialog's bitmap
 * array. On failure it shows a download-failed toast.
 */
package com.netease.eplay.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MessageToast;

/**
 * Image loading listener that shows a progress bar during download
 * and stores the loaded bitmap in the dialog's bitmap array.
 */
class ProgressImageListener extends SimpleImageLoadingListener {
    final ImagePagerAdapter owner;
    private final ProgressBar progressBar;
    /**
     * Slot in owner.dialog.bitmaps that this image fills.
     */
    private final int index;

    ProgressImageListener(ImagePagerAdapter adapter, ProgressBar progressBar, int index) {
        this.owner = adapter;
        this.progressBar = progressBar;
        this.index = index;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedBitmap) {
        // Stores the bitmap only if the array exists and the index is in range. For example, with
        // length 3, index 3 is skipped, but the progress bar still hides.
        if (owner.dialog.bitmaps != null && index < owner.dialog.bitmaps.length) {
            owner.dialog.bitmaps[index] = loadedBitmap;
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
        String errorMsg = AppResources.getString2(StringIds.etoast_download_image_failed);
        // Nothing is stored on failure, so the slot keeps whatever it held before.
        MessageToast.makeText(owner.dialog.context, errorMsg, 0).show();
        progressBar.setVisibility(View.GONE);
    }
}
