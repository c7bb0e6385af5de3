/*
 * Handles the cancel button of the re-login dialog: it drops the pending account, reports the
 * dialog as finished, and closes the activity with result 11.
 */
package com.netease.mpay.scancode;

import android.content.DialogInterface;

class CancelLoginClickListener implements DialogInterface.OnClickListener {
    final ScanCodeLoginPage owner;

    CancelLoginClickListener(ScanCodeLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.pendingAccount = null;
        owner.authCallback.onDialogFinish();
        owner.activity.setResult(11);
        owner.activity.finish();
    }
}
