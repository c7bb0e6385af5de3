/*
 * Callback for the guest login started by dispatchPay: success calls startPay again, and an error
 * closes the activity with the login's message.
 */
package com.netease.mpay.scancode;

import com.netease.mpay.LoginFlow;
import com.netease.mpay.ServerApi;

class ScancodePayTaskListener implements LoginFlow.LoginCallback {

    final ScancodePayActivity activity;

    ScancodePayTaskListener(ScancodePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(ServerApi.GuestLoginResult guestLoginResult) {
        activity.startPay();
    }

    @Override
    public void onLoginError(String msg) {
        activity.finishWithError(msg);
    }
}
