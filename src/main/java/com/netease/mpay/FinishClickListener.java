/*
 * Dialog button handler that finishes the activity hosting the post-login task's web page,
 * whichever button was pressed.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final LoginWebPageActivityDelegate.WebViewClientImpl.PostLoginTask step;

    FinishClickListener(LoginWebPageActivityDelegate.WebViewClientImpl.PostLoginTask step) {
        this.step = step;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        step.webViewClient.delegate.activity.finish();
    }
}
