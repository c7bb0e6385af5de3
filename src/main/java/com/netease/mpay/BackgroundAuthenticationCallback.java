package com.netease.mpay;

/**
 * Result of a login that runs without any screen (MpayApi.loginInBackground).
 */
public interface BackgroundAuthenticationCallback {

    void onLoginSuccess(User user);

    /**
     * Called instead of onLoginSuccess, with text saying why the login failed.
     */
    void onLoginFail(String error);
}
