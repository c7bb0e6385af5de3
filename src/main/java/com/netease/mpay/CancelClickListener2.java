/*
 * Quit button of the web login's confirmQuit dialog, which sets result code 4 and finishes the
 * page's activity.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    CancelClickListener2(WeiboLoginPage ctx) {
        this.page = ctx;
    }

    public void onClick(DialogInterface dialog, int which) {
        page.activity.setResult(4);
        page.activity.finish();
    }

    final WeiboLoginPage page;
}
