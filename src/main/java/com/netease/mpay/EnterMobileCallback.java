/*
 * Relays events from the mobile-number entry screen to the controller. An unregistered number
 * opens registration and a registered one opens login. Back finishes with a retry result, cancel
 * with a cancel result, and messages go to the controller's display.
 */
package com.netease.mpay;

import com.netease.mpay.login.mobile.CaptchaInputHelper;

class EnterMobileCallback implements CaptchaInputHelper.MobileInputCallback {
    final LoginFlowController controller;

    EnterMobileCallback(LoginFlowController loginFlowController) {
        controller = loginFlowController;
    }

    @Override
    public void onBack() {
        controller.finishAsRetry();
    }

    @Override
    public void onUnregisteredMobile(String mobile) {
        controller.showMobileRegister(mobile);
    }

    @Override
    public void onRegisteredMobile(String deviceId, boolean clearVerify) {
        controller.showMobileLogin(deviceId, clearVerify);
    }

    @Override
    public void onCancel() {
        controller.finishAsCancelled();
    }

    @Override
    public void onMessage(String message) {
        controller.displayMessage(message);
    }
}
