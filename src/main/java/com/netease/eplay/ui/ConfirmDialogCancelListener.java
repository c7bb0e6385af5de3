/*
 * Cancel button handler for the confirm dialog: it dismisses without touching revised.
 */
package com.netease.eplay.ui;

import android.view.View;

class ConfirmDialogCancelListener implements View.OnClickListener {
    final ConfirmDialog2 dialog;

    ConfirmDialogCancelListener(ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }
}
