package com.netease.eplay.ui;

import android.view.View;

/**
 * Listener for the cancel button in the confirm dialog.
 */
class CancelClickListener implements View.OnClickListener {
    final ConfirmDialog owner;

    CancelClickListener(ConfirmDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismisses without touching the confirmed flag, so the result stays false.
        owner.dismiss();
    }
}
