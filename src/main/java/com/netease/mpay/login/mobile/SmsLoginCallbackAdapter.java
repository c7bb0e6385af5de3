/*
 * Forwards the results of the SMS-code login task to the verify fragment's callback, reached
 * through the submit listener that created this adapter. Success and security-step results pass
 * their values straight through, and errors become messages. The verify-required and re-login
 * results drop their message and send the fragment's stored phone to onSendFailed and
 * onVerifiedPhone.
 */
package com.netease.mpay.login.mobile;

class SmsLoginCallbackAdapter implements MobileLoginTask2.LoginCallback {
    final SmsVerifyFragment.SubmitClickListener owner;

    SmsLoginCallbackAdapter(SmsVerifyFragment.SubmitClickListener listener) {
        owner = listener;
    }

    @Override
    public void onLoginSuccess(String productToken, String gameToken, String userName, String account, String userId, String encryptData) {
        owner.fragment.callback.onLoginSuccess(productToken, gameToken, userName, account, userId, encryptData);
    }

    @Override
    public void onVerifyRequired(String message) {
        owner.fragment.callback.onSendFailed(owner.fragment.phone);
    }

    @Override
    public void onError(String error) {
        owner.fragment.callback.onMessage(error);
    }

    @Override
    public void onReLogin(String error) {
        owner.fragment.callback.onVerifiedPhone(owner.fragment.phone);
    }

    @Override
    public void onSecurityStep(String phone, int token_status, int bind_status, String token) {
        owner.fragment.callback.onLoginResult(phone, token_status, bind_status, token);
    }
}
