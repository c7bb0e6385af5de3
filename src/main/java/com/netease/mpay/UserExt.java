/*
 * User plus a displayName; in the constructor, display_name comes before nickname.
 */
package com.netease.mpay;

public class UserExt extends User {
    public String displayName;

    public UserExt(String devId, String uid, String token, int type, String originGuestUid, String display_name, String nickname, String avatarUrl) {
        super(devId, uid, token, type, originGuestUid, nickname, avatarUrl);
        this.displayName = display_name;
    }
}
