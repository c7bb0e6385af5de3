package com.netease.mpay.social;

/**
 * Result of a friend list request.
 */
public interface GetFriendsCallback {

    /**
     * The name onSuccessed is part of the interface, so implementations must match it exactly.
     */
    void onSuccessed(Friend[] friends);

    void onFailed(int code);
}
