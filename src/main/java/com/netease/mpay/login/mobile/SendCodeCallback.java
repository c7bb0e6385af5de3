/*
 * Routes the results of each SMS-code request made by MobileCaptchaFragment.requestCaptcha back to
 * that fragment and its listener. trackEnabled carries the request's isAuto flag.
 */
package com.netease.mpay.login.mobile;

import com.netease.mpay.AppConfig;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ReportManager;

class SendCodeCallback implements MobileSmsTask.SmsCallback {
    final boolean trackEnabled;
    final MobileCaptchaFragment owner;

    SendCodeCallback(MobileCaptchaFragment owner, boolean trackEnabled) {
        this.owner = owner;
        this.trackEnabled = trackEnabled;
    }

    @Override
    public void onSmsSent() {
        owner.listener.onMessage(owner.resources.getString(R.string.netease_mpay__login_mobile_send_ok));

        // Only the automatic first request is reported here as get_code; manual resends are
        // reported by ResendClickListener instead.
        if (owner.config.enableYdAccountLogs && trackEnabled) {
            ReportManager report = ReportManager.getInstance(owner.activity, AppConfig.appKey);
            String uid = ContextUtils.getUniqueId(owner.activity);
            report.report(owner.activity, owner.config.ursPid, uid, "mobile_account", "get_code", "");
        }
    }

    @Override
    public void onSmsError(String phone) {
        // Both this method and onRateLimited ignore the phone argument and pass the fragment's own
        // mobile number.
        owner.listener.onCaptchaAccepted(owner.mobile);
    }

    @Override
    public void onCodeSent(String phone, String smsCode, String smsNumber) {
        owner.showSmsUploadDialog(phone, smsCode, smsNumber);
    }

    @Override
    public void onRateLimited(String phone) {
        owner.listener.onInputError(owner.mobile);
    }

    @Override
    public void onRequestFailed(String error) {
        owner.listener.onMessage(error);
        // Brings back the resend button and stops the countdown, so the user can retry at once.
        owner.showResendButton();
    }
}
