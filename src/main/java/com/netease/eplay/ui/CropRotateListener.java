/*
 * Crop dialog rotate handler: each click turns the image in cropView by 90 degrees.
 */
package com.netease.eplay.ui;

import android.view.View;

class CropRotateListener implements View.OnClickListener {
    final ImageCropDialog dialog;

    CropRotateListener(ImageCropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cropView.rotateImage(90);
    }
}
