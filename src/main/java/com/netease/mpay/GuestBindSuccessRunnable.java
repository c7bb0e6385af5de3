/*
 * Delivers guest-bind success to the wrapped callback, then records the user's uid with
 * ForegroundMonitor, passing null when the user is null.
 */
package com.netease.mpay;

class GuestBindSuccessRunnable implements Runnable {
    final AuthenticationCallbackProxy owner;
    final User user;

    GuestBindSuccessRunnable(AuthenticationCallbackProxy proxy, User user) {
        owner = proxy;
        this.user = user;
    }

    @Override
    public void run()
    {
        Logger.logDebug("AuthenticationCallback : onGuestBindSuccess");
        owner.callback.onGuestBindSuccess(user);
        ForegroundMonitor.setUserId(user == null ? null : user.uid);
    }
}
