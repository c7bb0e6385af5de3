/*
 * Completes a LoginTask for MpayApi. On success it reports the login event and builds a User for
 * MpayApi's callback. On failure it hands the stored account and the request code to
 * MpayApi.handleLoginError.
 */
package com.netease.mpay;

class LoginCallbackAdapter implements LoginTask.LoginCallback {
    final MpayApi owner;
    final AccountDataManager.Account accountInfo;
    final AccountDataManager.DeviceInfo roleInfo;
    final AccountDataManager helper;
    final Integer requestCode;

    LoginCallbackAdapter(MpayApi api, AccountDataManager.Account account,
                         AccountDataManager.DeviceInfo session, AccountDataManager accountData,
                         Integer code) {
        owner = api;
        accountInfo = account;
        roleInfo = session;
        helper = accountData;
        requestCode = code;
    }

    @Override
    public void onSuccess(ServerApi.UserLoginResult loginResult) {
        // The event is reported before the callback fires. It uses the stored account's name and
        // type together with the server's nickname and avatar.
        LoginEventReporter loginEventReporter = new LoginEventReporter(owner.context, owner.gameId, accountInfo.accountName, accountInfo.type, owner.userName);
        loginEventReporter.report(loginResult.nickname, loginResult.avatar);

        // Only the device id comes from the stored device info; every other field comes from the
        // server login result.
        User user = new User(roleInfo.deviceId, loginResult.id, loginResult.token, loginResult.loginType,
                loginResult.bindUserId, loginResult.nickname, loginResult.avatar);
        owner.callback.onLoginSuccess(user);
    }

    @Override
    public void onFail(String error) {
        MpayApi.handleLoginError(owner, helper, accountInfo, error, requestCode);
    }
}
