/*
 * Confirm button handler: in mode 1 it first tells the dialog's listener the dialog finished, then
 * ends the activity with result code 1.
 */
package com.netease.mpay.login;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    DialogConfirmListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    final LoginDialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog.mode == 1 && dialog.listener != null) {
            dialog.listener.onDialogFinish();
        }

        dialog.activity.setResult(1);
        dialog.activity.finish();
    }
}
