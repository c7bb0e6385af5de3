/*
 * Adapter that passes every Facebook session state change to the helper's onSessionStateChanged
 * and drops the exception argument.
 */
package com.netease.mpay.login;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {
    final FacebookLoginHelper helper;

    SessionStatusCallback(FacebookLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void call(Session session,
                     SessionState state, Exception exception) {
        this.helper.onSessionStateChanged(session, state);
    }
}
