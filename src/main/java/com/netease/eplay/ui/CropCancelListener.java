/*
 * Crop dialog cancel handler: cancel() marks the dialog cancelled, so getCroppedBitmap() returns
 * null.
 */
package com.netease.eplay.ui;

import android.view.View;

class CropCancelListener implements View.OnClickListener {
    final ImageCropDialog dialog;

    CropCancelListener(ImageCropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
