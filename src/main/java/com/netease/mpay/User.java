/*
 * Identity record passed to login callbacks. All fields are public and mutable, and nickname and
 * avatarUrl are set only by the public constructor.
 */
package com.netease.mpay;

public class User {
    public String uid;
    public String devId; // 设备标识
    public String token;
    public int type;
    public String originGuestUid;
    public String nickname;
    public String avatarUrl;

    /**
     * Both constructors take devId before uid.
     */
    private User(String devId, String uid, String token, int type, String originGuestUid) {
        this.uid = uid;
        this.devId = devId;
        this.token = token;
        this.type = type;
        this.originGuestUid = originGuestUid;
    }

    public User(String devId, String uid, String token, int type, String originGuestUid, String nickname, String avatarUrl) {
        this(devId, uid, token, type, originGuestUid);
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }
}
