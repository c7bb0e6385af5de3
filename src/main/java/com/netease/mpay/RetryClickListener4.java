/*
 * Retry button of the LoginTask failure dialog; it starts a new LoginTask, because an AsyncTask
 * instance can only execute once.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener4 implements DialogInterface.OnClickListener {
    RetryClickListener4(WeiboLoginPage.LoginTask lt) {
        this.task = lt;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        (task.page.new LoginTask())
                .execute();
    }

    final WeiboLoginPage.LoginTask task;
}
