package com.netease.eplay.ui;

import android.view.View;

/**
 * Listener for the confirm/OK button in the confirm dialog.
 * Sets the confirmed flag before dismissing.
 */
class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog owner;

    ConfirmClickListener(ConfirmDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        // The flag must be set before dismiss so dismiss listeners that read isConfirmed() see
        // true.
        owner.confirmed = true;
        owner.dismiss();
    }
}
