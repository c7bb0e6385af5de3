/*
 * Negative-button click handler for buildAlertDialog dialogs. It reports BUTTON_NEGATIVE to the
 * caller's listener, if there is one, and then always dismisses the dialog.
 */
package com.netease.mpay.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class DialogNegativeListener implements View.OnClickListener {

    final AlertDialogHelper2 owner;
    final DialogInterface.OnClickListener listener;
    final AlertDialog dialog;

    DialogNegativeListener(AlertDialogHelper2 owner, DialogInterface.OnClickListener listener, AlertDialog dialog) {
        this.owner = owner;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        to_dismiss:
        {
            // Breaking out of the labeled block skips only the listener call; dismiss() below
            // still runs.
            if (listener == null) {
                break to_dismiss;
            }
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }

        // dismiss() does not fire the dialog's OnCancelListener, so a DismissListener is not
        // notified here.
        dialog.dismiss();
    }
}
