/*
 * Handles the button of the dialog shown when a web login result carries code 1306: it clears the
 * current account's session token, then finishes the web page activity with result code 3.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class WebDialogClickListener implements DialogInterface.OnClickListener {
    final LoginWebPageActivityDelegate.WebViewClientImpl delegate;

    WebDialogClickListener(LoginWebPageActivityDelegate.WebViewClientImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.delegate.accountDataManager.clearSessionToken(delegate.delegate.accountInfo.uid, delegate.delegate.accountInfo.sessionToken);
        delegate.delegate.activity.setResult(3);
        delegate.delegate.activity.finish();
    }
}
