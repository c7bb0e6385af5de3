/*
 * Click handler that dismisses the owner's dialog and then calls the single-button callback. The
 * dialog is already dismissed when the callback runs. callback must be non-null.
 */
package com.netease.mpay.widget;

import android.view.View;

class DismissAndCallbackListener implements View.OnClickListener {

    final AlertDialogHelper owner;
    final AlertDialogHelper.SingleButtonListener callback;

    DismissAndCallbackListener(AlertDialogHelper owner, AlertDialogHelper.SingleButtonListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
        this.callback.onClick();
    }
}
