/*
 * Wraps the game's AuthenticationCallback so each of the five events is posted as a runnable to
 * the given handler instead of being called directly, so the game's code runs on that handler's
 * thread in the order the events were posted.
 */
package com.netease.mpay;

import android.os.Handler;

/**
 * Hands each login event to the game's callback on the handler of the thread that started the
 * login.
 */
class AuthenticationCallbackProxy implements AuthenticationCallback {
    final MpayApi api;
    final AuthenticationCallback callback;
    final Handler handler;

    AuthenticationCallbackProxy(MpayApi api, Handler handler, AuthenticationCallback callback) {
        this.api = api;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(User user) {
        // Returns at once, and the callback runs later, after the caller has moved on.
        handler.post(new LoginSuccessRunnable(this, user));
    }

    @Override
    public void onGuestBindSuccess(User user) {
        handler.post(new GuestBindSuccessRunnable(this, user));
    }

    @Override
    public void onLogout(String token) {
        handler.post(new LogoutRunnable(this, token));
    }

    @Override
    public void onDialogFinish() {
        handler.post(new DialogFinishRunnable(this));
    }

    @Override
    public void onReceivedNotification() {
        handler.post(new NotificationRunnable(this));
    }
}
