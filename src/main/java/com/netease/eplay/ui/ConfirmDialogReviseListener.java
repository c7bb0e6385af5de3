/*
 * Revise button handler: it sets revised before dismissing, so the flag is already true by the
 * time the dialog closes.
 */
package com.netease.eplay.ui;

import android.view.View;

class ConfirmDialogReviseListener implements View.OnClickListener {
    final ConfirmDialog2 dialog;

    ConfirmDialogReviseListener(ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.revised = true;
        dialog.dismiss();
    }
}
