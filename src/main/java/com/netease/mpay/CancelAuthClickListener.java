/*
 * Cancel button of the SSO login failure dialog: it sets result code 4 on the task's page activity
 * and finishes it, ending the login.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelAuthClickListener implements DialogInterface.OnClickListener {
    CancelAuthClickListener(WeiboSsoLoginPage.SsoLoginTask lt) {
        task = lt;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        task.page.activity.setResult(4);
        task.page.activity.finish();
    }

    final WeiboSsoLoginPage.SsoLoginTask task;
}
