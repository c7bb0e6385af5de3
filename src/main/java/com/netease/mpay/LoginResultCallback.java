/*
 * Receives the outcome of a mobile login and routes each case for LoginActivityDelegate. A loaded
 * account reports any logout of the previous account, logs the login event, hands a User to
 * authCallback and finishes. The SMS-verify, detail and locked cases open the matching follow-up
 * screens, and an error either shows a message or reopens mobile login.
 */
package com.netease.mpay;

import com.netease.mpay.login.mobile.MobileLoginTask;

class LoginResultCallback implements MobileLoginTask.LoginResultListener {
    final LoginActivityDelegate activity;
    /**
     * The account the login was attempted for. onError uses its ssn and mobile number to decide
     * the next step.
     */
    final AccountDataManager.MobileAccount result;

    LoginResultCallback(LoginActivityDelegate activity, AccountDataManager.MobileAccount result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onAccountLoaded(AccountDataManager.MobileAccount account) {
        if (activity.hasAccountChanged() && activity.authCallback != null) {
            activity.authCallback.onLogout(activity.storedAccount.uid);
        }
        LoginEventReporter reporter = new LoginEventReporter(activity.activity, activity.gameId, account.accountName, account.type, activity.userType);
        reporter.report(account.nickname, account.avatarUrl);
        activity.authCallback.onLoginSuccess(new User(activity.appInfo.deviceId, account.uid, account.sessionToken, account.type, account.cacheName, account.nickname, account.avatarUrl));
        activity.activity.finish();
    }

    @Override
    public void onNeedSmsVerify(String response) {
        activity.launchFrozenLogin(response);
    }

    @Override
    public void onLoginDetails(String mobile, String loginKey, int loginType, int maskedMobileType, int isMobile, String loginToken) {
        activity.launchSecurityVerify(mobile, loginKey, loginType, maskedMobileType, isMobile, loginToken);
    }

    @Override
    public void onAccountLocked(String response) {
        activity.launchLockedLogin(response);
    }

    @Override
    public void onError(String error) {
        // If a stored account with the same ssn still holds a session token, the error is only
        // shown as a message. Otherwise mobile login reopens, prefilled with the number and the
        // error.
        AccountDataManager.MobileAccount acc = activity.accountStore.findMobileAccountBySsn(result.getUrsSsn());
        if (acc != null && acc.sessionToken != null) {
            activity.showMessage(error, 2000);
        } else {
            activity.launchMobileLogin(activity.new MobileLoginExtra(result.getMobile(), error));
        }
    }
}
