/*
 * Routes SMS-code request results for MobileLoginFragment to its callback. The error and
 * rate-limit cases use the fragment's phoneNumber rather than the phone argument. A failed request
 * shows the error and calls resetCaptchaButton with true.
 */
package com.netease.mpay.login.mobile;

import com.netease.mpay.widget.R;

class SmsCallbackAdapter implements MobileSmsTask.SmsCallback {
    final MobileLoginFragment owner;

    SmsCallbackAdapter(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSmsSent() {
        owner.callback.onMessage(owner.resources.getString(R.string.netease_mpay__login_mobile_send_ok));
    }

    @Override
    public void onSmsError(String phone) {
        owner.callback.onError(owner.phoneNumber);
    }

    @Override
    public void onCodeSent(String phone, String smsCode, String smsNumber) {
        // Takes the same upload-dialog path as the captcha fragment's callback.
        owner.showSmsUploadDialog(phone, smsCode, smsNumber);
    }

    @Override
    public void onRateLimited(String phone) {
        owner.callback.onLoginFailed(owner.phoneNumber);
    }

    @Override
    public void onRequestFailed(String error) {
        owner.callback.onMessage(error);
        owner.resetCaptchaButton(true);
    }
}
