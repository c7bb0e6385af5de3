/*
 * Posted logout handler. MpayApi clears its login state before the wrapped callback receives
 * onLogout, so the state is already cleared when the callback runs.
 */
package com.netease.mpay;

class LogoutRunnable implements Runnable {
    final AuthenticationCallbackProxy owner;
    final String reason;

    LogoutRunnable(AuthenticationCallbackProxy proxy, String reason) {
        owner = proxy;
        this.reason = reason;
    }

    @Override
    public void run()
    {
        Logger.logDebug("AuthenticationCallback : onLogout");
        owner.api.clearLoginState();
        owner.callback.onLogout(reason);
    }
}
