/*
 * Adapts a LoginTask result for a user refresh. Success builds a User from the stored device id
 * and the server result, and failure passes the error straight through. Unlike
 * LoginCallbackAdapter, this reports no event and offers no retry.
 */
package com.netease.mpay;

class RefreshUserAdapter implements LoginTask.LoginCallback {
    final MpayApi owner;
    final  AccountDataManager.DeviceInfo roleInfo;
    final RefreshAuthenticatedUserCallback callback;

    RefreshUserAdapter(MpayApi api, AccountDataManager.DeviceInfo session,
                       RefreshAuthenticatedUserCallback cb) {
        owner = api;
        roleInfo = session;
        callback = cb;
    }

    @Override
    public void onSuccess(ServerApi.UserLoginResult loginResult) {
        User user = new User(roleInfo.deviceId, loginResult.id, loginResult.token, loginResult.loginType,
                loginResult.bindUserId, loginResult.nickname, loginResult.avatar);
        callback.onSuccess(user);
    }

    @Override
    public void onFail(String error) {
        callback.onFail(error);
    }
}
