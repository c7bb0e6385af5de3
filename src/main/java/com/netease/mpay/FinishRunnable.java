/*
 * Finishes the login activity when run. If the account changed and a callback is set, it first
 * reports a logout of the stored account's uid.
 */
package com.netease.mpay;

class FinishRunnable implements Runnable {
    final LoginActivityDelegate activity;

    FinishRunnable(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.hasAccountChanged() && activity.authCallback != null) {
            activity.authCallback.onLogout(activity.storedAccount.uid);
        }
        activity.activity.finish();
    }
}
