/*
 * Builds the likes list from the "Like" array, copying each entry's UID, Name, LikeTime and
 * UserPhoto into a UserLike in array order; getTypeCode reports code 20.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.UserLike;
import com.netease.eplay.core.EplayLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeListResponse extends Message2 {
    public static final int typeCode = 20;

    public ArrayList<UserLike> likes;

    /**
     * Maps each liker into a UserLike.
     */
    public LikeListResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            JSONArray jsa = jso.getJSONArray("Like");
            ArrayList<UserLike> likes = new ArrayList<UserLike>();
            for (int i = 0; i < jsa.length(); i++) {
                // Reusing jso for the element works because the top-level object is not needed
                // again once "Like" has been fetched.
                jso = jsa.getJSONObject(i);
                UserLike ul = new UserLike();
                ul.uid = jso.getInt("UID");
                ul.name = jso.getString("Name");
                ul.likeTime = jso.getLong("LikeTime");
                ul.url = jso.getString("UserPhoto");

                likes.add(ul);
            }
            // Published only once the loop finishes, so one entry missing a field leaves likes
            // null instead of a partial list.
            this.likes = likes;
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }

}
