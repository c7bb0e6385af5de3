/*
 * Dialog button handler that retries the post-login step. Whichever button was pressed, it creates
 * a new PostLoginTask on the same web view client as step and runs it with no arguments.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final LoginWebPageActivityDelegate.WebViewClientImpl.PostLoginTask step;

    RetryClickListener(LoginWebPageActivityDelegate.WebViewClientImpl.PostLoginTask step) {
        this.step = step;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LoginWebPageActivityDelegate.WebViewClientImpl.PostLoginTask task = step.webViewClient.new PostLoginTask();
        task.execute(new Integer[0]);
    }
}
