/*
 * Delivers a background login success on the Handler thread. The wrapped callback gets the user
 * first, and then MpayApi is told the login succeeded.
 */
package com.netease.mpay;

class BackgroundLoginSuccessRunnable implements Runnable {
    final BackgroundAuthCallbackProxy proxy;
    final User user;

    BackgroundLoginSuccessRunnable(BackgroundAuthCallbackProxy p, User u) {
        proxy = p;
        user = u;
    }

    @Override
    public void run()
    {
        Logger.logDebug("BackgroundAuthenticationCallback : onLoginSuccess");
        proxy.callback.onLoginSuccess(user);
        MpayApi.notifyLoginSucceeded(proxy.owner);
    }
}
