/*
 * Relays a dialog cancel to an AlertDialogHelper2.DismissListener. buildAlertDialog only creates
 * it with a non-null listener, and owner is only stored.
 */
package com.netease.mpay.widget;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final AlertDialogHelper2 owner;
    final AlertDialogHelper2.DismissListener listener;

    DialogCancelListener(AlertDialogHelper2 owner, AlertDialogHelper2.DismissListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface di) {
        this.listener.onDismiss();
    }
}
