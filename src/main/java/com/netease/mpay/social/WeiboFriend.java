package com.netease.mpay.social;

/**
 * A Weibo friend as synced to the service; userId is set only for friends who already have an
 * account there.
 */
public class WeiboFriend {
    public String uid;
    public int fansType;
    public String userId;

    /**
     * An empty string counts as no account, the same as null.
     */
    public boolean hasUserId() {
        return userId != null && !userId.equals("");
    }
}
