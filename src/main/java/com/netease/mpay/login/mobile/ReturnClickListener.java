/*
 * Dialog button handler that reports failure by calling onFailed on the callback of the given
 * VerifyLoginTask.
 */
package com.netease.mpay.login.mobile;

import android.content.DialogInterface;

class ReturnClickListener implements DialogInterface.OnClickListener {
    final VerifyLoginTask task;

    ReturnClickListener(VerifyLoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.callback.onFailed();
    }
}
