/*
 * Relays events from the mobile registration captcha screen to the controller. An accepted captcha
 * opens the freeze screen and an input error the lock screen. A required login opens the
 * set-security guide in register mode, and a finished login ends the activity.
 */
package com.netease.mpay;

import com.netease.mpay.login.mobile.MobileCaptchaFragment;

class MobileRegisterCallback implements MobileCaptchaFragment.MobileCaptchaListener {
    final LoginFlowController controller;

    MobileRegisterCallback(LoginFlowController loginFlowController) {
        controller = loginFlowController;
    }

    @Override
    public void onBack() {
        // Pops one entry, returning to the screen below the registration screen.
        controller.fragmentManager.popBackStack();
    }

    @Override
    public void onRuleClicked(LoginFlowListener.LoginAction loginAction) {
        controller.launchAction(loginAction);
    }

    @Override
    public void onCaptchaAccepted(String data) {
        controller.showMobileFreeze(data);
    }

    @Override
    public void onLoginRequired(String deviceId, int needPwd, int needEmail, String email) {
        // Passing true marks the guide as a registration through its is_register argument;
        // statuses of -1 still skip to the set-security activity.
        controller.showSetSecurityGuide(deviceId, needPwd, needEmail, email, true);
    }

    @Override
    public void onLoginResult(String deviceId, String email, String id, String exId,
                              String biz, String easyDeviceId) {
        controller.finishLogin(deviceId, email, id, exId, biz, easyDeviceId);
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
    public void onInputError(String mobile) {
        // Input errors show the lock screen for the entered mobile.
        controller.showMobileLock(mobile);
    }
}
