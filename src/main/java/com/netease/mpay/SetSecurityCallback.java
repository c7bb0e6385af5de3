/*
 * Callback for the post-login security guide. It keeps the password status, email status and email
 * given when the guide was shown, so a tap on the security prompt can start the set-security
 * activity with them. Completing the login ends the activity through finishLogin, while back and
 * cancel do nothing.
 */
package com.netease.mpay;

import com.netease.mpay.login.security.LoginSuccessFragment;

class SetSecurityCallback implements LoginSuccessFragment.LoginSuccessCallback {
    final LoginFlowController controller;
    final int pwdStatus;
    final int emailStatus;
    final String email;

    SetSecurityCallback(LoginFlowController loginFlowController,
                        int needPwd, int needEmail, String email) {
        controller = loginFlowController;
        pwdStatus = needPwd;
        emailStatus = needEmail;
        this.email = email;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onSecurityClick(String ursSsn) {
        // Only the ssn comes from the screen; the statuses and email are the values captured at
        // construction.
        controller.startSetSecurityActivity(ursSsn, pwdStatus, emailStatus, email);
    }

    @Override
    public void onLoginComplete(String id, String ursName, String email, String ssn,
                                String biz, String easyDevId) {
        // Completion goes through finishLogin, so direct-login mode notifies authCallback instead
        // of setting a result.
        controller.finishLogin(id, ursName, email, ssn, biz, easyDevId);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onMessage(String message) {
        controller.displayMessage(message);
    }
}
