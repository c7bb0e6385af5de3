/*
 * Relays events from the mobile login screen to the controller. After a login it picks the next
 * step from the returned flags. Errors lead to the freeze screen, failed logins to the lock
 * screen, and account actions to their pages.
 */
package com.netease.mpay;

import com.netease.mpay.login.mobile.MobileLoginFragment;

class MobileLoginCallback implements MobileLoginFragment.LoginCallback {
    final LoginFlowController controller;

    MobileLoginCallback(LoginFlowController loginFlowController) {
        controller = loginFlowController;
    }

    @Override
    public void onBack() {
        // Pops only the top entry, returning to the previous screen; BackStackListener then
        // updates currentFragment.
        controller.fragmentManager.popBackStack();
    }

    @Override
    public void onAccountAction(LoginFlowListener.LoginAction loginAction) {
        controller.launchAction(loginAction);
    }

    @Override
    public void onError(String deviceId) {
        controller.showMobileFreeze(deviceId);
    }

    @Override
    public void onLoginSuccess(String deviceId, String ursSsn, int needSms,
                               int needPwd, int needEmail, String email) {
        // Any nonzero needSms goes through SMS verification first, and zero goes straight to the
        // security guide. For example, needSms 1 opens the GuideVerifySms screen.
        if (needSms != 0) {
            controller.showGuideVerifySms(deviceId, needSms, needPwd, needEmail, email);
        } else {
            controller.showSetSecurity(ursSsn, needPwd, needEmail, email);
        }
    }

    @Override
    public void onAccountLoginSuccess(String deviceId, String email, String id, String exId,
                                      String biz, String easyDeviceId) {
        // A finished account login ends the activity directly without any guide screen.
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
    public void onLoginFailed(String deviceId) {
        // A failed login shows the lock screen, pushed above the login screen on the back stack.
        controller.showMobileLock(deviceId);
    }
}
