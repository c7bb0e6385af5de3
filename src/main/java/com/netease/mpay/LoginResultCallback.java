package com.netease.mpay;

import com.netease.mpay.login.mobile.MobileLoginTask;

class LoginResultCallback implements MobileLoginTask.LoginResultListener {
    final LoginActivityDelegate activity;
    final AccountDataManager.MobileAccount result;

    LoginResultCallback(LoginActivityDelegate activity, AccountDataManager.MobileAccount result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onAccountLoaded(AccountDataManager.MobileAccount account) {
        if (activity.hasAccountChanged() && activity.authCallback != null) {
            activity.authCallback.onLogout(activity.storedAccount.userId);
        }
        LoginEventReporter reporter = new LoginEventReporter(activity.activity, activity.gameId, account.displayUsername, account.loginType, activity.userType);
        reporter.report(account.nickname, account.avatar);
        activity.authCallback.onLoginSuccess(new User(activity.appInfo.appId, account.userId, account.token, account.loginType, account.bindUserId, account.nickname, account.avatar));
        activity.activity.finish();
    }

    @Override
    public void onNeedSmsVerify(String response) {
        activity.showUrsLogin(response);
    }

    @Override
    public void onLoginDetails(String mobile, String loginKey, int loginType, int maskedMobileType, int isMobile, String loginToken) {
        activity.launchSecurityVerify(mobile, loginKey, loginType, maskedMobileType, isMobile, loginToken);
    }

    @Override
    public void onAccountLocked(String response) {
        activity.showForbiddenPage(response);
    }

    @Override
    public void onError(String error) {
        AccountDataManager.MobileAccount acc = activity.accountStore.getRoleEntry(result.getAccountKey());
        if (acc != null && acc.getSessionToken() != null) {
            activity.showMessage(error, 2000);
        } else {
            activity.showMobileRelogin(activity.new MobileReloginInfo(result.getAccountName(), error));
        }
    }
}
