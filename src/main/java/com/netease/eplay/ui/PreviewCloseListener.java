/*
 * Close button handler for the image preview; dismissing leaves its images and any deferred
 * refresh in place.
 */
package com.netease.eplay.ui;

import android.view.View;

class PreviewCloseListener implements View.OnClickListener {
    final ImagePreviewDialog2 dialog;

    PreviewCloseListener(ImagePreviewDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
