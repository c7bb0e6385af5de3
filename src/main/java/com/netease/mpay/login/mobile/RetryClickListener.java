/*
 * Dialog button handler that starts a new VerifyLoginTask with the activity, user name, token and
 * callback taken from the given task.
 */
package com.netease.mpay.login.mobile;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final VerifyLoginTask task;

    RetryClickListener(VerifyLoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new VerifyLoginTask(task.activity, task.userName, task.token, task.callback).execute(new Integer[0]);
    }
}
