/*
 * Posted task that logs a debug line, then forwards a received notification to the proxy's wrapped
 * callback with no payload.
 */
package com.netease.mpay;

class NotificationRunnable implements Runnable {
    final AuthenticationCallbackProxy owner;

    NotificationRunnable(AuthenticationCallbackProxy proxy) {
        owner = proxy;
    }

    @Override
    public void run()
    {
        Logger.logDebug("AuthenticationCallback : onReceivedNotification");
        owner.callback.onReceivedNotification();
    }
}
