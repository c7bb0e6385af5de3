// Stand-in for the Facebook SDK 3.x com.facebook.SessionState (where a Facebook session stands).
package com.facebook;

/**
 * Lacks the SDK's CREATED_TOKEN_LOADED and OPENED_TOKEN_UPDATED states.
 */
public enum SessionState {
    CREATED,
    OPENING,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
