/*
 * Continue button of confirmQuit: it takes no action, so the user stays in the web login.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    DismissClickListener2(WeiboLoginPage ctx) {
        this.page = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

    final WeiboLoginPage page;
}
