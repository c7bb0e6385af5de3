package com.netease.mpay.social;

/**
 * One entry of a friend list handed to the game.
 */
public class Friend {
    /**
     * Plain public fields, filled by whoever builds the list; nothing is checked here.
     */
    public String mUid;
    public int mUserType;
    public int mRelationType;
    public String mNickName;
    public String mAvatarUrl;
}
