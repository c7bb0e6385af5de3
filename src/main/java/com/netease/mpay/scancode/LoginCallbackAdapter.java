/*
 * Passes LoginFlow's guest login outcome on to an AuthenticationCallback. On success it reports
 * the login event and delivers a User built from the stored device id and the server result;
 * errors are shown as a dialog through LoginHelper.
 */
package com.netease.mpay.scancode;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.LoginEventReporter;
import com.netease.mpay.LoginFlow;
import com.netease.mpay.ServerApi;
import com.netease.mpay.User;

class LoginCallbackAdapter implements LoginFlow.LoginCallback {

    final LoginHelper helper;
    final AuthenticationCallback callback;

    LoginCallbackAdapter(LoginHelper helper, AuthenticationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(ServerApi.GuestLoginResult result) {
        LoginEventReporter eventReporter = new LoginEventReporter(helper.activity, helper.gameId, result.displayUsername, result.loginType, helper.userType);
        AccountDataManager.DeviceInfo session = helper.accountDataManager.loadDevice();
        eventReporter.report();
        // The event is reported even when the callback is null; only the User delivery is skipped.
        // The User's last three fields are always null here.
        if (callback != null) {
            callback.onLoginSuccess(new User(session.deviceId, result.id, result.token, result.loginType, null, null, null));
        }
    }

    @Override
    public void onLoginError(String errorMessage) {
        helper.showError(errorMessage);
    }
}
