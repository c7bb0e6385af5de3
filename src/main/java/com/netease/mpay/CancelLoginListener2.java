/*
 * Cancels the given login task, interrupting its worker thread, when the dialog it watches is
 * cancelled.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelLoginListener2 implements DialogInterface.OnCancelListener {
    final LoginTask task;

    CancelLoginListener2(LoginTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
