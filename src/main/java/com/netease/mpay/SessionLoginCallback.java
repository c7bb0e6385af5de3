/*
 * Handles a guest login result. On success it reports any logout of the previous account, logs the
 * event, gives authCallback a User with the stored device id and null bind id, nickname and
 * avatar, and finishes. On error it shows the response as a message.
 */
package com.netease.mpay;

class SessionLoginCallback implements LoginFlow.LoginCallback {
    final LoginActivityDelegate activity;

    SessionLoginCallback(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(ServerApi.GuestLoginResult result) {
        if (activity.hasAccountChanged() && activity.authCallback != null) {
            activity.authCallback.onLogout(activity.storedAccount.uid);
        }
        LoginEventReporter everyPlay = new LoginEventReporter(activity.activity, activity.gameId, result.displayUsername, result.loginType, activity.userType);
        AccountDataManager.DeviceInfo deviceInfo = activity.accountStore.loadDevice();
        everyPlay.report();
        if (activity.authCallback != null) {
            activity.authCallback.onLoginSuccess(new User(deviceInfo.deviceId, result.id, result.token, result.loginType, null, null, null));
        }
        activity.activity.finish();
    }

    @Override
    public void onLoginError(String response) {
        activity.showMessage(response, 2000);
    }
}
