/*
 * Relays events from the SMS verification screen to the controller. Depending on the outcome it
 * opens the freeze screen, the set-security guide, or the lock screen when sending fails.
 * Otherwise it ends the activity through finishLogin, through a retry result on back, or through a
 * cancel result.
 */
package com.netease.mpay;

import com.netease.mpay.login.mobile.SmsVerifyFragment;

class GuideVerifySmsCallback implements SmsVerifyFragment.SmsVerifyCallback {
    final LoginFlowController controller;

    GuideVerifySmsCallback(LoginFlowController loginFlowController) {
        controller = loginFlowController;
    }

    @Override
    public void onBack() {
        controller.finishAsRetry();
    }

    @Override
    public void onAccountAction(LoginFlowListener.LoginAction loginAction) {
        controller.launchAction(loginAction);
    }

    @Override
    public void onVerifiedPhone(String data) {
        controller.showMobileFreeze(data);
    }

    @Override
    public void onLoginResult(String deviceId, int needPwd, int needEmail, String email) {
        // The deviceId is passed as the ursSsn argument. A needPwd or needEmail of -1 makes
        // showSetSecurityGuide skip the fragment and start the set-security activity directly.
        controller.showSetSecurity(deviceId, needPwd, needEmail, email);
    }

    @Override
    public void onLoginSuccess(String deviceId, String username, String email, String id,
                               String biz, String easyDeviceId) {
        controller.finishLogin(deviceId, username, email, id, biz, easyDeviceId);
    }

    @Override
    public void onCancel() {
        controller.finishAsCancelled();
    }

    @Override
    public void onMessage(String message) {
        controller.displayMessage(message);
    }

    @Override
    public void onSendFailed(String deviceId) {
        // A failed send shows the lock screen for this device id, pushed onto the back stack above
        // the SMS screen.
        controller.showMobileLock(deviceId);
    }
}
