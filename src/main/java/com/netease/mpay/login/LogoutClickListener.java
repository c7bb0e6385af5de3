/*
 * Logout confirmation handler: it clears the current account's session token, tells the listener
 * which uid logged out, and starts the authentication activity again. Unless the dialog is in
 * direct-login mode, the dialog's activity is then finished 100 ms later through
 * DelayedFinishRunnable, after the new activity has been launched.
 */
package com.netease.mpay.login;

import android.content.DialogInterface;
import android.os.Handler;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.MpayApi;

class LogoutClickListener implements DialogInterface.OnClickListener {
    LogoutClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    final LoginDialog dialog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountDataManager.Account accountInfo = this.dialog.accountStore.getCurrentAccount(this.dialog.accountName);
        if (accountInfo != null) {
            this.dialog.accountStore.clearSessionToken(accountInfo.uid, accountInfo.sessionToken);
        }
        if (this.dialog.listener != null) {
            this.dialog.listener.onLogout(this.dialog.accountInfo.uid);
        }
        MpayApi.startAuthenticationActivty(this.dialog.activity, this.dialog.gameId, this.dialog.appName, this.dialog.accountName, this.dialog.listener, 0);
        if (!this.dialog.isDirectLogin()) {
            new Handler().postDelayed(new DelayedFinishRunnable(this), 100);
        }
    }
}
