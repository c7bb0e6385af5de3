/*
 * Handles the server's reply to a login with the current account. On success it reports any
 * pending logout, logs the event, hands authCallback a User built from the reply and finishes. On
 * failure it opens the login screen that matches the account type, or shows the message.
 */
package com.netease.mpay;

class ServerResponseCallback implements LoginTask.LoginCallback {
    final LoginActivityDelegate activity;

    ServerResponseCallback(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ServerApi.UserLoginResult result) {
        if (activity.hasAccountChanged() && activity.authCallback != null) {
            activity.authCallback.onLogout(activity.storedAccount.uid);
        }
        LoginEventReporter reporter = new LoginEventReporter(activity.activity, activity.gameId, activity.currentAccount.accountName, activity.currentAccount.type, activity.userType);
        reporter.report(result.nickname, result.avatar);
        activity.authCallback.onLoginSuccess(new User(activity.appInfo.deviceId, result.id, result.token, result.loginType, result.bindUserId, result.nickname, result.avatar));
        activity.activity.finish();
    }

    @Override
    public void onFail(String message) {
        // A stored copy, if found, replaces currentAccount, so the type and token checks below use
        // the saved data.
        AccountDataManager.Account account = activity.accountStore.findAccount(activity.currentAccount.accountName, activity.currentAccount.type);
        if (account != null) {
            activity.currentAccount = account;
        }
        // Types 1, 5 and 4 open launchUrsLogin, launchGoogleLogin and launchFacebookLogin when no
        // stored account or session token exists. For example, type 5 with a null token opens
        // launchGoogleLogin. Any other type, or a held token, only shows the message.
        if (activity.currentAccount.type == 1 && (account == null || account.sessionToken == null)) {
            activity.launchUrsLogin(activity.new UrsLoginExtra(activity.currentAccount.accountName, message));
        } else if (activity.currentAccount.type == 5 && (account == null || account.sessionToken == null)) {
            activity.launchGoogleLogin(account);
        } else if (activity.currentAccount.type == 4 && (account == null || account.sessionToken == null)) {
            activity.launchFacebookLogin(account);
        } else {
            activity.showMessage(message, 2000);
        }
    }
}
