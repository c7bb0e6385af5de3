/*
 * Runs on the proxy's Handler thread: logs a debug line, then passes the failure message unchanged
 * to the proxy's wrapped callback.
 */
package com.netease.mpay;

class BackgroundLoginFailRunnable implements Runnable {
    final BackgroundAuthCallbackProxy proxy;
    final String message;

    BackgroundLoginFailRunnable(BackgroundAuthCallbackProxy p, String m) {
        proxy = p;
        message = m;
    }

    @Override
    public void run()
    {
        Logger.logDebug("BackgroundAuthenticationCallback : onLoginFail");
        proxy.callback.onLoginFail(message);
    }
}
