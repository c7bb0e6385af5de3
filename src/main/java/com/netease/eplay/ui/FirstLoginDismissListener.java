package com.netease.eplay.ui;

import android.content.DialogInterface;

/**
 * Listener for first-login dialog dismissal.
 * Opens the feed page when the dismissed dialog reports isRevised().
 */
class FirstLoginDismissListener implements DialogInterface.OnDismissListener {
    final MainDialog owner;

    FirstLoginDismissListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only ConfirmDialog2 instances are checked; any other dialog type is ignored.
        if (dialog instanceof ConfirmDialog2) {
            ConfirmDialog2 confirmDlg = (ConfirmDialog2) dialog;
            if (confirmDlg.isRevised()) {
                PageRouter.openProfileEditPage();
            }
        }
    }
}
