/*
 * Cancels the login task, allowing interruption, when its progress dialog is cancelled, so
 * onCancelled reports an empty error.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelLoginListener implements DialogInterface.OnCancelListener {
    final LoginFlow.LoginTask task;

    CancelLoginListener(LoginFlow.LoginTask loginTask) {
        this.task = loginTask;
    }

    @Override
    public void onCancel(DialogInterface d) {
        this.task.cancel(true);
    }
}
