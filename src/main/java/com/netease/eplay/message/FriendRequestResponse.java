/*
 * Turns an incoming friend request's "FromUID", "FromName" and "FromPhoto" fields into a Friend
 * describing the sender; getTypeCode reports code 22.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.Friend;
import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestResponse extends Message2 {
    public static final int typeCode = 22;

    public Friend friend;
    public FriendRequestResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            Friend friend = new Friend();
            friend.uid = jso.getInt("FromUID");
            friend.name = jso.getString("FromName");
            friend.photoUrl = jso.getString("FromPhoto");

            // Assigned last, so if any of the three fields is missing, friend stays null.
            this.friend = friend;
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }
    @Override
    public int getTypeCode() {
        return typeCode;
    }
}
