/*
 * Turns MobileLoginTask2 outcomes into calls on the listener of the captcha fragment, which is
 * reached through outer.owner. Success and security-step outcomes also send a
 * "mobile_account"/"succ" report when the fragment config enables yd account logs. Every callback
 * ends by calling exactly one listener method.
 */
package com.netease.mpay.login.mobile;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ReportManager;

class LoginCallbackAdapter2 implements MobileLoginTask2.LoginCallback {
    final MobileCaptchaFragment.LoginClickListener outer;

    LoginCallbackAdapter2(MobileCaptchaFragment.LoginClickListener loginClickListener) {
        this.outer = loginClickListener;
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onReLogin(String mobile) {
        // The mobile argument is not used; the fragment's own stored mobile is passed on.
        this.outer.owner.listener.onCaptchaAccepted(this.outer.owner.mobile);
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onSecurityStep(String ssn, int needPassword, int needEmail, String securityKey) {
        // The lookup is used only for reporting. The report is skipped when logging is disabled or
        // when no stored account matches ssn. A null account name is sent as an empty string.
        AccountDataManager.MobileAccount roleEntry = this.outer.owner.loginApi.findMobileAccountBySsn(ssn);
        if (this.outer.owner.config.enableYdAccountLogs && roleEntry != null) {
            ReportManager.getInstance(this.outer.owner.activity, AppConfig.appKey).report(this.outer.owner.activity, this.outer.owner.config.ursPid, ContextUtils.getDeviceId(this.outer.owner.activity), "mobile_account", "succ", roleEntry.accountName != null ? roleEntry.accountName : "");
        }
        // The security step goes to the listener unchanged, whether or not the report ran.
        this.outer.owner.listener.onLoginRequired(ssn, needPassword, needEmail, securityKey);
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onLoginSuccess(String displayUsername, String deviceId, String uid, String token, String nickname, String avatar) {
        if (this.outer.owner.config.enableYdAccountLogs) {
            // Unlike onSecurityStep, this report runs without an account lookup and sends the user
            // id as the last field.
            ReportManager.getInstance(this.outer.owner.activity, AppConfig.appKey).report(this.outer.owner.activity, this.outer.owner.config.ursPid, ContextUtils.getDeviceId(this.outer.owner.activity), "mobile_account", "succ", uid);
        }
        // All six login values are forwarded in the order they arrive.
        this.outer.owner.listener.onLoginResult(displayUsername, deviceId, uid, token, nickname, avatar);
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onVerifyRequired(String errorMessage) {
        // The error message is discarded; the listener only learns which mobile needs input.
        this.outer.owner.listener.onInputError(this.outer.owner.mobile);
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onError(String errorMessage) {
        // Other errors go to the listener as plain message text.
        this.outer.owner.listener.onMessage(errorMessage);
    }
}
