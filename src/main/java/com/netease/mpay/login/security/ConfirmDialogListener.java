/*
 * Carries the checked password through the weak-password dialog and, on confirm, starts the same
 * set-password task the click listener would; cancel does nothing.
 */
package com.netease.mpay.login.security;

import com.netease.mpay.widget.AlertDialogHelper;

class ConfirmDialogListener implements AlertDialogHelper.DualButtonListener {
    final ConfirmClickListener listener;
    final String password;

    ConfirmDialogListener(ConfirmClickListener outer, String password) {
        listener = outer;
        this.password = password;
    }

    @Override
    public void onPositiveClick() {
        listener.outer.new SetPasswordTask(password, listener.outer.isVerifyStatusUnset()).execute();
    }

    @Override
    public void onNegativeClick() {

    }
}
