/*
 * Image picker done handler. With nothing selected it shows a short toast and keeps the dialog
 * open. Otherwise it dismisses without cancel(), so getSelectedImages() returns a copy of the
 * current selection instead of the original.
 */
package com.netease.eplay.ui;

import android.view.View;
import android.widget.Toast;

import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MessageToast;

class ImageSelectOkListener implements View.OnClickListener {
    final ImageSelectDialog dialog;

    ImageSelectOkListener(ImageSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.selectedImages.size() == 0) {
            MessageToast.makeText(dialog.context,
                    dialog.context
                    .getString(StringIds.etoast_image_select_no_image),
                    Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
        }
    }
}
