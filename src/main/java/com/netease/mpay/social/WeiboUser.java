package com.netease.mpay.social;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user's profile as the Weibo users/show call returns it (JSON).
 */
public class WeiboUser {
    public String uid;
    public String nickName;
    public String avatarUrl;

    /** Null when the response is not a user's JSON. */
    public static WeiboUser parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            WeiboUser user = new WeiboUser();
            // Each field falls back to a second key, and then to an empty string when both are
            // missing, which is optString's default.
            user.uid = json.optString("idstr", json.optString("id"));
            user.nickName = json.optString("screen_name", json.optString("name"));
            user.avatarUrl = json.optString("avatar_large", json.optString("profile_image_url"));
            return user;
        } catch (JSONException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }
}
