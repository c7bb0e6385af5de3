/*
 * Maps each outcome of a MobileLoginTask onto MpayApi's interactive handling. A loaded account is
 * reported and turned into a User for MpayApi's callback. SMS verification, security details and
 * account locks each open their own MpayApi flow using owner.userName, owner.callback and the
 * request code. Errors go to handleLoginError together with the stored account.
 */
package com.netease.mpay;

import com.netease.mpay.login.mobile.MobileLoginTask;

class LoginResultCallback2 implements MobileLoginTask.LoginResultListener {
    final MpayApi owner;
    final AccountDataManager.DeviceInfo roleInfo;
    final Integer requestCode;
    final AccountDataManager helper;
    final AccountDataManager.Account accountInfo;

    LoginResultCallback2(MpayApi api, AccountDataManager.DeviceInfo session, Integer code, AccountDataManager accountData, AccountDataManager.Account account) {
        owner = api;
        roleInfo = session;
        requestCode = code;
        helper = accountData;
        accountInfo = account;
    }

    @Override
    public void onAccountLoaded(AccountDataManager.MobileAccount mobileAccount) {
        // Reports with the mobile account's own name, type, nickname and avatar. The password path
        // in LoginCallbackAdapter instead mixes stored and server data.
        LoginEventReporter loginEventReporter = new LoginEventReporter(owner.context, owner.gameId, mobileAccount.accountName, mobileAccount.type, owner.userName);
        loginEventReporter.report(mobileAccount.nickname, mobileAccount.avatarUrl);

        // cacheName fills the constructor slot that LoginCallbackAdapter fills with bindUserId.
        // The device id still comes from the stored device info.
        User user = new User(roleInfo.deviceId, mobileAccount.uid, mobileAccount.sessionToken, mobileAccount.type,
                mobileAccount.cacheName, mobileAccount.nickname, mobileAccount.avatarUrl);
        owner.callback.onLoginSuccess(user);
    }

    @Override
    public void onNeedSmsVerify(String mobile) {
        MpayApi.handleSsnRequired(owner, mobile, owner.userName, owner.callback, requestCode);
    }

    @Override
    public void onLoginDetails(String msg, String priEmail, int safeInfo, int mobileResult,
                               int emailResult, String captchaUrl) {
        // The message, e-mail, the three status codes and the captcha URL are passed through
        // unchanged.
        MpayApi.handleSecurityRequired(owner, msg, priEmail, safeInfo, mobileResult,
                emailResult, captchaUrl,
                owner.userName, owner.callback, requestCode);
    }

    @Override
    public void onAccountLocked(String lockMsg) {
        owner.showAccountLocked(lockMsg, owner.userName, owner.callback, requestCode);
    }

    @Override
    public void onError(String error) {
        // accountInfo here is the stored account given at construction, not the mobileAccount from
        // onAccountLoaded.
        MpayApi.handleLoginError(owner, helper, accountInfo, error, requestCode);
    }
}
