/*
 * Click handler that dismisses the owner's dialog and then reports a positive click to the
 * two-button callback, which must be non-null.
 */
package com.netease.mpay.widget;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final AlertDialogHelper owner;
    final AlertDialogHelper.DualButtonListener callback;

    PositiveClickListener(AlertDialogHelper owner, AlertDialogHelper.DualButtonListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
        this.callback.onPositiveClick();
    }
}
