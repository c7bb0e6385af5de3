package com.netease.mpay;

class ServerResponseCallback implements LoginTask.LoginCallback {
    final LoginActivityDelegate activity;

    ServerResponseCallback(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ServerApi.UserLoginResult result) {
        if (activity.hasAccountChanged() && activity.authCallback != null) {
            activity.authCallback.onLogout(activity.storedAccount.userId);
        }
        LoginEventReporter reporter = new LoginEventReporter(activity.activity, activity.gameId, activity.currentAccount.userName, activity.currentAccount.loginType, activity.userType);
        reporter.report(result.nickname, result.avatar);
        activity.authCallback.onLoginSuccess(new User(activity.appInfo.appId, result.userId, result.token, result.loginType, result.bindUserId, result.nickname, result.avatar));
        activity.activity.finish();
    }

    @Override
    public void onFail(String message) {
        AccountDataManager.Account account = activity.accountStore.findAccount(activity.currentAccount.userName, activity.currentAccount.loginType);
        activity.currentAccount = account;
        if (activity.currentAccount.loginType == 1 && (account == null || account.token == null)) {
            activity.showPasswordDialog(activity.new PasswordReloginInfo(activity.currentAccount.userName, message));
        } else if (activity.currentAccount.loginType == 5 && (account == null || account.token == null)) {
            activity.openWeixinLogin(account);
        } else if (activity.currentAccount.loginType == 4 && (account == null || account.token == null)) {
            activity.openQqLogin(account);
        } else {
            activity.showMessage(message, 2000);
        }
    }
}
