/*
 * Image picker close handler; cancel() restores the originally given selection and marks the
 * dialog cancelled.
 */
package com.netease.eplay.ui;

import android.view.View;

class ImageSelectCancelListener implements View.OnClickListener {
    final ImageSelectDialog dialog;
 
    ImageSelectCancelListener(ImageSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
