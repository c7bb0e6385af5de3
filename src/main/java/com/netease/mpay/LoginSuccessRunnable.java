/*
 * Delivers a foreground login success. It logs, passes the user to the wrapped callback, and then
 * calls MpayApi.notifyLoginSucceeded on the proxy's api.
 */
package com.netease.mpay;

class LoginSuccessRunnable implements Runnable {
    final AuthenticationCallbackProxy owner;
    final User user;

    LoginSuccessRunnable(AuthenticationCallbackProxy proxy, User user) {
        owner = proxy;
        this.user = user;
    }

    @Override
    public void run()
    {
        Logger.logDebug("AuthenticationCallback : onLoginSuccess");
        owner.callback.onLoginSuccess(user);

        MpayApi.notifyLoginSucceeded(owner.api);
    }
}
