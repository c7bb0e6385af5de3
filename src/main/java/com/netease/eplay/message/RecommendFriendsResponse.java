/*
 * Turns each entry of the "RecommendFriend" array into a Friend holding its UID, Name and
 * UserPhoto, keeping array order; getTypeCode reports code 29.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.Friend;
import com.netease.eplay.core.EplayLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFriendsResponse extends Message2 {
    public static final int typeCode = 29;

    public ArrayList<Friend> friends;

    public RecommendFriendsResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            // A missing "RecommendFriend" key throws here, so friends stays null rather than
            // becoming an empty list.
            JSONArray jsa = jso.getJSONArray("RecommendFriend");

            ArrayList<Friend> friends = new ArrayList<Friend>();
            for (int i = 0; i < jsa.length(); i++) {
                jso = jsa.getJSONObject(i);
                Friend nf = new Friend();
                nf.uid = jso.getInt("UID");
                nf.name = jso.getString("Name");
                nf.photoUrl = jso.getString("UserPhoto");

                friends.add(nf);
            }
            // Set only after every entry has parsed, so one bad entry discards the whole list.
            this.friends = friends;
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }
}
