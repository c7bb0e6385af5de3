/*
 * Routes the results of the SMS code request back to the verify fragment. A success shows the sent
 * message, and a returned code and number open the upload dialog. A request failure shows the
 * error and makes the resend control usable again. The rate-limit case reports the fragment's
 * stored phone rather than the phone it receives.
 */
package com.netease.mpay.login.mobile;

import com.netease.mpay.widget.R;

class SendCodeCallback2 implements MobileSmsTask.SmsCallback {
    final SmsVerifyFragment owner;

    SendCodeCallback2(SmsVerifyFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSmsSent() {
        owner.callback.onMessage(owner.resources.getString(R.string.netease_mpay__login_mobile_send_ok));
    }

    @Override
    public void onSmsError(String phone) {
        // The fragment's own phone is passed on.
        owner.callback.onVerifiedPhone(owner.phone);
    }

    @Override
    public void onCodeSent(String phone, String smsCode, String smsNumber) {
        owner.showSmsUploadDialog(phone, smsCode, smsNumber);
    }

    @Override
    public void onRateLimited(String phone) {
        owner.callback.onSendFailed(owner.phone);
    }

    @Override
    public void onRequestFailed(String error) {
        owner.callback.onMessage(error);
        owner.resetCaptchaButton();
    }
}
