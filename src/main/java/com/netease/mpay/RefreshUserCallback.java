/*
 * Adapts a MobileLoginTask result for a refresh with no user interaction. A loaded account becomes
 * a User for RefreshAuthenticatedUserCallback. SMS verification, security setup and account locks,
 * which LoginResultCallback2 turns into MpayApi flows, all become onFail with a fixed message. The
 * lock message, e-mail and other details are dropped.
 */
package com.netease.mpay;

import com.netease.mpay.login.mobile.MobileLoginTask;

class RefreshUserCallback implements MobileLoginTask.LoginResultListener {
    final MpayApi owner;
    final AccountDataManager.DeviceInfo roleInfo;
    final RefreshAuthenticatedUserCallback callback;

    RefreshUserCallback(MpayApi api, AccountDataManager.DeviceInfo session,
                        RefreshAuthenticatedUserCallback cb) {
        owner = api;
        roleInfo = session;
        callback = cb;
    }

    @Override
    public void onAccountLoaded(AccountDataManager.MobileAccount mobileAccount) {
        User user = new User(roleInfo.deviceId, mobileAccount.uid, mobileAccount.sessionToken, mobileAccount.type, mobileAccount.cacheName, mobileAccount.nickname, mobileAccount.avatarUrl);
        callback.onSuccess(user);
    }

    @Override
    public void onNeedSmsVerify(String ssnAccount) {
        // The fixed message says the mobile account is frozen after long inactivity and must be
        // unfrozen.
        callback.onFail("手机帐号长时间未进行登录，已被冻结，需要解冻帐号。");
    }

    @Override
    public void onLoginDetails(String msg, String priEmail, int safeInfo, int mobileResult, int emailResult, String captchaUrl) {
        callback.onFail("手机账号需要进行安全设置。");
    }

    @Override
    public void onAccountLocked(String lockMsg) {
        callback.onFail("手机帐号已被锁定，需要解锁帐号。");
    }

    @Override
    public void onError(String error) {
        callback.onFail(error);
    }
}
