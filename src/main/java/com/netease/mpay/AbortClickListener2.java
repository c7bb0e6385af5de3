/*
 * Dialog button handler that ends the web login after LoginTask fails, finishing the page's
 * activity with result code 4.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class AbortClickListener2 implements DialogInterface.OnClickListener {
    AbortClickListener2(WeiboLoginPage.LoginTask lt) {
        this.task = lt;
    }

    public void onClick(DialogInterface dialog, int which) {
        task.page.activity.setResult(4);
        task.page.activity.finish();
    }

    final WeiboLoginPage.LoginTask task;
}
