package com.netease.mpay.login.mobile;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ReportManager;

/**
 * Bridges login-task callbacks to the listener of the fragment that owns the click listener; every
 * call reaches through outer.owner, so it must outlive the task.
 */
class LoginCallbackAdapter2 implements MobileLoginTask2.LoginCallback {
    final MobileCaptchaFragment.LoginClickListener outer;

    LoginCallbackAdapter2(MobileCaptchaFragment.LoginClickListener loginClickListener) {
        this.outer = loginClickListener;
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onStart(String mobile) {
        // The mobile argument is ignored; the owner's stored mobile is passed instead.
        this.outer.owner.listener.handleStart(this.outer.owner.mobile);
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onSuccessWithCode(String userName, int result, int verifyType, String loginToken) {
        // Looked up before reporting so the report can carry the account name; a missing entry
        // only skips the report.
        AccountDataManager.AccountInfo roleEntry = this.outer.owner.loginApi.getAccountInfo(userName);
        if (this.outer.owner.config.reportEnabled && roleEntry != null) {
            // A null account name is sent as an empty string rather than null.
            ReportManager.getInstance(this.outer.owner.activity, AppConfig.appKey).report(this.outer.owner.activity, this.outer.owner.config.gameId, ContextUtils.getDeviceId(this.outer.owner.activity), "mobile_account", "succ", roleEntry.accountName != null ? roleEntry.accountName : "");
        }
        this.outer.owner.listener.handleSuccessWithCode(userName, result, verifyType, loginToken);
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onLoginResult(String accountId, String userName, String sqToken, String secType, String username, String oauth) {
        if (this.outer.owner.config.reportEnabled) {
            // Unlike onSuccessWithCode, this report runs without an account lookup and sends
            // sqToken as the last field.
            ReportManager.getInstance(this.outer.owner.activity, AppConfig.appKey).report(this.outer.owner.activity, this.outer.owner.config.gameId, ContextUtils.getDeviceId(this.outer.owner.activity), "mobile_account", "succ", sqToken);
        }
        this.outer.owner.listener.handleLoginResult(accountId, userName, sqToken, secType, username, oauth);
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onFailure(String errorMessage) {
        // The error message is dropped; the listener only receives the owner's mobile.
        this.outer.owner.listener.handleFailure(this.outer.owner.mobile);
    }

    @Override // com.netease.mpay.login.mobile.MobileLoginTask2.LoginCallback
    public void onRetry(String errorMessage) {
        this.outer.owner.listener.handleRetry(errorMessage);
    }
}
