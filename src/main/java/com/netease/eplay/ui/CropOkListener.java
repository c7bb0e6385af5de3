/*
 * Crop dialog OK handler: dismiss() skips the cancelled flag, so getCroppedBitmap() returns the
 * crop.
 */
package com.netease.eplay.ui;

import android.view.View;

class CropOkListener implements View.OnClickListener {
    final ImageCropDialog dialog;

    CropOkListener(ImageCropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
