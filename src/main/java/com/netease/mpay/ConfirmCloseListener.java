/*
 * Closes the login page on click. In login mode "1" it first tells the auth callback the dialog
 * finished and sets result 0; otherwise it sets result 1.
 */
package com.netease.mpay;

import android.view.View;

class ConfirmCloseListener implements View.OnClickListener {
    final UrsLoginDelegate page;

    ConfirmCloseListener(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.loginMode.equals("1")) {
            page.authCallback.onDialogFinish();
            page.activity.setResult(0);
        } else {
            page.activity.setResult(1);
        }
        page.activity.finish();
    }
}
