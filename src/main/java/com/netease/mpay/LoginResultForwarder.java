/*
 * Adapts LoginTask's success and failure callbacks to a BackgroundAuthenticationCallback. It turns
 * a server login result into a UserExt and passes error messages through unchanged.
 */
package com.netease.mpay;

import com.netease.mpay.ServerApi.UserLoginResult;

class LoginResultForwarder implements LoginTask.LoginCallback {
    final LoginTask loginTask;
    final BackgroundAuthenticationCallback callback;

    LoginResultForwarder(LoginTask task, BackgroundAuthenticationCallback cb) {
        loginTask = task;
        callback = cb;
    }

    @Override
    public void onSuccess(UserLoginResult userLoginResult) {
        // deviceId is read from the task's loginInfo when this callback runs, not when the
        // forwarder is built, so a device registered during this login is the one reported.
        UserExt userExt = new UserExt(
                loginTask.loginInfo.deviceId,
                userLoginResult.id,
                userLoginResult.token,
                userLoginResult.loginType,
                userLoginResult.bindUserId,
                null,
                userLoginResult.nickname,
                userLoginResult.avatar
        );
        callback.onLoginSuccess(userExt);
    }

    @Override
    public void onFail(String errorMsg) {
        callback.onLoginFail(errorMsg);
    }
}
