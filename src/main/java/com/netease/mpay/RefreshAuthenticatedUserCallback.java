package com.netease.mpay;

/**
 * Result of refreshing the logged-in user against the service (MpayApi.refreshAuthenticatedUser).
 */
public interface RefreshAuthenticatedUserCallback {

    /**
     * Called with the user as the service returned it after the refresh.
     */
    void onSuccess(User user);

    /**
     * Called with the error text when the refresh did not succeed.
     */
    void onFail(String error);
}
