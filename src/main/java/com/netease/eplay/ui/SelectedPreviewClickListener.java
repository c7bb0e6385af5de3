package com.netease.eplay.ui;

import android.view.View;

/**
 * The preview button: shows only the images chosen so far.
 */
class SelectedPreviewClickListener implements View.OnClickListener {
    final ImageSelectDialog dialog;

    SelectedPreviewClickListener(ImageSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showSelectedPreview();
    }
}
