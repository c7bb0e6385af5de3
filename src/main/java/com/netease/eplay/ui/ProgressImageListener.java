package com.netease.eplay.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.a.a.b.a.b_2;
import com.a.a.b.f.d_2;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MessageToast;

/**
 * Image loading listener that shows a progress bar during download
 * and stores the loaded bitmap in the dialog's bitmap array.
 */
class ProgressImageListener extends d_2 {
    final ImagePagerAdapter owner;
    private final ProgressBar progressBar;
    private final int index;

    ProgressImageListener(ImagePagerAdapter adapter, ProgressBar progressBar, int index) {
        this.owner = adapter;
        this.progressBar = progressBar;
        this.index = index;
    }

    @Override
    public void a(String uri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String uri, View view, Bitmap loadedBitmap) {
        // The bitmap array may be null or shorter than this page index by the time loading
        // completes, so the store is skipped rather than risking an out-of-bounds write.
        if (owner.dialog.bitmaps != null && index < owner.dialog.bitmaps.length) {
            owner.dialog.bitmaps[index] = loadedBitmap;
        }
        // The progress bar is hidden on both success and failure, so it never stays visible after
        // a load ends.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(String uri, View view, b_2 failReason) {
        // A failed download only shows a short toast (duration 0) and leaves no bitmap stored for
        // this index.
        String errorMsg = AppResources.getString2(StringIds.etoast_download_image_failed);
        MessageToast.makeText(owner.dialog.context, errorMsg, 0).show();
        progressBar.setVisibility(View.GONE);
    }
}
