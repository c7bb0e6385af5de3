package com.netease.mpay.login.mobile;

/**
 * Maps login task outcomes to the fragment callback. A failure reports the phone as restricted
 * instead of showing the message.
 */
class LoginCallbackAdapter implements MobileLoginTask2.LoginCallback {
    final MobileLoginFragment.SmsLoginClickListener owner;

    LoginCallbackAdapter(MobileLoginFragment.SmsLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(String message) {
        owner.fragment.callback.onPhoneAccepted(owner.fragment.phoneNumber);
    }

    @Override
    public void onSuccessWithCode(String message, int type, int messageId, String securityPopup) {
        // The third argument is always 0 here.
        owner.fragment.callback.onSuccessWithCode(owner.fragment.phoneNumber, message, 0, type, messageId, securityPopup);
    }

    @Override
    public void onLoginResult(String userId, String ssn, String macKey, String privateVKey, String appuid, String downloadUrl) {
        owner.fragment.callback.onLoginResult(userId, ssn, macKey, privateVKey, appuid, downloadUrl);
    }

    @Override
    public void onFailure(String message) {
        owner.fragment.callback.onPhoneRestricted(owner.fragment.phoneNumber);
    }

    @Override
    public void onRetry(String message) {
        owner.fragment.callback.onMessage(message);
    }
}
