/*
 * Translates MobileLoginTask2 login outcomes into calls on the fragment callback, reached through
 * a MobileLoginFragment.SmsLoginClickListener. Re-login and verify-required results pass only the
 * fragment's phone number and drop the message. A security step goes to onLoginSuccess with 0 as
 * its third argument. Account success forwards all six values unchanged, and errors forward just
 * the message.
 */
package com.netease.mpay.login.mobile;

class LoginCallbackAdapter implements MobileLoginTask2.LoginCallback {
    final MobileLoginFragment.SmsLoginClickListener owner;

    LoginCallbackAdapter(MobileLoginFragment.SmsLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReLogin(String message) {
        owner.fragment.callback.onError(owner.fragment.phoneNumber);
    }

    @Override
    public void onSecurityStep(String message, int type, int messageId, String securityPopup) {
        owner.fragment.callback.onLoginSuccess(owner.fragment.phoneNumber, message, 0, type, messageId, securityPopup);
    }

    @Override
    public void onLoginSuccess(String userId, String ssn, String macKey, String privateVKey, String appuid, String downloadUrl) {
        owner.fragment.callback.onAccountLoginSuccess(userId, ssn, macKey, privateVKey, appuid, downloadUrl);
    }

    @Override
    public void onVerifyRequired(String message) {
        owner.fragment.callback.onLoginFailed(owner.fragment.phoneNumber);
    }

    @Override
    public void onError(String message) {
        owner.fragment.callback.onMessage(message);
    }
}
