/*
 * Authentication callback that the page hands to its login flows; only login success does any
 * work. On success it reloads the stored accounts, picks the one whose type and session token
 * match the returned user, selects it, and starts the QR-confirm LoginTask. When no account
 * matches, the activity finishes with result 11.
 */
package com.netease.mpay.scancode;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.User;

class LoginCallbackAdapter2 implements AuthenticationCallback {
    final ScanCodeLoginPage owner;

    LoginCallbackAdapter2(ScanCodeLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogFinish() {
    }

    @Override
    public void onLoginSuccess(User user) {
        owner.accountList = owner.accountStore.getAccountData();
        owner.selectedAccount = null;
        for (AccountDataManager.Account account : (java.util.List<AccountDataManager.Account>) owner.accountList.accounts) {
            // The loop does not break, so if several accounts match, the last one wins.
            if (account.type == user.type && account.sessionToken != null && account.sessionToken.equals(user.token)) {
                owner.selectedAccount = account;
            }
        }
        if (owner.selectedAccount == null) {
            owner.activity.setResult(11);
            owner.activity.finish();
        } else {
            owner.selectAccount(owner.selectedAccount);
            owner.new LoginTask(owner.selectedAccount).execute();
        }
    }

    @Override
    public void onLogout(String message) {

    }

    @Override
    public void onReceivedNotification() {

    }

    @Override
    public void onGuestBindSuccess(User user) {

    }
}
