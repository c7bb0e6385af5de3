package com.netease.mpay;

/**
 * Password-login refresh adapter; on success it builds a User from the result, otherwise it passes
 * the error through.
 */
class RefreshUserAdapter implements LoginTask.LoginCallback {
    final MpayApi owner;
    final  AccountDataManager.ServerSession roleInfo;
    final RefreshAuthenticatedUserCallback callback;

    RefreshUserAdapter(MpayApi api, AccountDataManager.ServerSession session,
                       RefreshAuthenticatedUserCallback cb) {
        owner = api;
        roleInfo = session;
        callback = cb;
    }

    @Override
    public void onSuccess(ServerApi.UserLoginResult loginResult) {
        // The session supplies only deviceId.
        User user = new User(roleInfo.deviceId, loginResult.userId, loginResult.token, loginResult.loginType,
                loginResult.bindUserId, loginResult.nickname, loginResult.avatar);
        callback.onSuccess(user);
    }

    @Override
    public void onFail(String error) {
        callback.onFail(error);
    }
}
