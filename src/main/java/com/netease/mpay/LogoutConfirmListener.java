/*
 * On confirming logout, clears the current account's session token, tells the auth callback the
 * uid, restarts authentication with request code 0 and closes the login center.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LoginCenterDelegate page;
    LogoutConfirmListener(LoginCenterDelegate page) {
        this.page = page;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountDataManager.Account logoutAccount = page.dataManager.getCurrentAccount(page.userType);
        if (logoutAccount != null) {
            page.dataManager.clearSessionToken(logoutAccount.uid, logoutAccount.sessionToken);
        }
        if (null != page.authCallback) {
            // The uid comes from the page's accountInfo, not from the account record read above.
            page.authCallback.onLogout(page.accountInfo.uid);
        }

        MpayApi.startAuthenticationActivty(page.activity, page.gameId, page.mpayConfig, page.userType, page.authCallback, 0);
        page.finishPage(false);
        page.tokenExpiredShown = false;
    }
}
