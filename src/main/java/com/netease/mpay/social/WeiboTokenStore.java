package com.netease.mpay.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo authorization of a game's user type (uid, token, expiry) in shared preferences,
 * for the Weibo calls made after the login.
 */
public class WeiboTokenStore {

    public static void save(Context context, String gameId, String userType, Oauth2AccessToken accessToken) {
        // A null token leaves any previously saved authorization in place.
        if (accessToken == null) {
            return;
        }
        // One preferences file per game. Keys are prefixed with the user type, so several user
        // types share the file without clashing.
        SharedPreferences.Editor editor = context.getSharedPreferences("netease_mpay_weibo_" + gameId, Context.MODE_PRIVATE).edit();
        editor.putString(userType + ".uid", accessToken.getUid());
        editor.putString(userType + ".access_token", accessToken.getToken());
        editor.putLong(userType + ".expires_time", accessToken.getExpiresTime());
        // commit writes synchronously, so a load right after this sees the new values.
        editor.commit();
    }

    /** The saved authorization, or null when the user type has none. */
    public static Oauth2AccessToken load(Context context, String gameId, String userType) {
        SharedPreferences prefs = context.getSharedPreferences("netease_mpay_weibo_" + gameId, Context.MODE_PRIVATE);
        // Only the token decides whether anything is saved. The uid may still come back null and
        // the expiry 0 when those keys are missing.
        if (prefs.getString(userType + ".access_token", null) == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setUid(prefs.getString(userType + ".uid", null));
        accessToken.setToken(prefs.getString(userType + ".access_token", null));
        accessToken.setExpiresTime(prefs.getLong(userType + ".expires_time", 0));
        return accessToken;
    }
}
