/*
 * Confirm-button handler of the re-login dialog: it restarts the type-specific login flow for the
 * currently selected account.
 */
package com.netease.mpay.scancode;

import android.content.DialogInterface;

class ReloginClickListener implements DialogInterface.OnClickListener {
    final ScanCodeLoginPage owner;
    ReloginClickListener(ScanCodeLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loginWith(owner.selectedAccount);
    }
}
