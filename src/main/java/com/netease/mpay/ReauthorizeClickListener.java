/*
 * Retry button of the SSO failure dialog: it calls authorize again with the page's shared
 * listener, restarting single sign-on from the beginning.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ReauthorizeClickListener implements DialogInterface.OnClickListener {
    ReauthorizeClickListener(WeiboSsoLoginPage.SsoLoginTask lt) {
        task = lt;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        task.page.ssoHandler.authorize(task.page.authListener);
    }

    final WeiboSsoLoginPage.SsoLoginTask task;
}
