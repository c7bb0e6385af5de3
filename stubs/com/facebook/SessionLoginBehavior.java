// Stand-in for the Facebook SDK 3.x com.facebook.SessionLoginBehavior (through the Facebook app or its web dialog).
package com.facebook;

/**
 * Lacks the SDK's SSO_ONLY value.
 */
public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK,
    SUPPRESS_SSO
}
