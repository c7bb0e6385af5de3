/*
 * Forwards background login results to a wrapped callback by posting each one as a Runnable to the
 * given Handler. The callback then runs on that handler's thread rather than the caller's.
 */
package com.netease.mpay;

import android.os.Handler;

class BackgroundAuthCallbackProxy implements BackgroundAuthenticationCallback {
    final Handler handler;
    final BackgroundAuthenticationCallback callback;
    final MpayApi owner;

    BackgroundAuthCallbackProxy(MpayApi api, Handler h, BackgroundAuthenticationCallback cb) {
        owner = api;
        handler = h;
        callback = cb;
    }

    @Override
    public void onLoginFail(String error) {
        handler.post(new BackgroundLoginFailRunnable(this, error));
    }

    @Override
    public void onLoginSuccess(User user) {
        // The runnable also notifies MpayApi after the wrapped callback returns.
        handler.post(new BackgroundLoginSuccessRunnable(this, user));
    }
}
