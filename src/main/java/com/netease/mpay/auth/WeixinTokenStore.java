/*
 * Parses a JSON access-token response into open id, token and absolute expiry, and holds a static
 * app id that gates whether token login is offered.
 */
package com.netease.mpay.auth;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.sharer.ShareAvailability;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the QQ app id in a static field and parses QQ access token responses.
 */
public class WeixinTokenStore {

    /**
     * The null sentinel; isQqLoginAvailable compares it by reference.
     */
    public static final String NO_TOKEN = null;

    /**
     * Filled by parseToken; expireTime is in epoch milliseconds.
     */
    public static class WeixinAccessToken {
        public String openId;
        public String accessToken;
        public long expireTime;
    }
    private static String qqAppId;

    public static WeixinAccessToken parseToken(Object response) {
        try {
            WeixinAccessToken token = new WeixinAccessToken();
            JSONObject jObj = (JSONObject) response;
            token.openId = jObj.getString("openid");
            token.accessToken = jObj.getString("access_token");
            // expires_in is read as a string and scaled to milliseconds from now; for example,
            // "7200" gives the current time plus 7,200,000.
            token.expireTime = System.currentTimeMillis() + Long.valueOf(jObj.getString("expires_in")) * 1000L;
            return token;
        } catch (JSONException e) {
            Logger.reportError(e);
        } catch (ClassCastException e1) {
            Logger.reportError(e1);
        }
        return null;
    }

    public static String getQqAppId() {
        return qqAppId;
    }

    public static void setQqAppId(String qqAppId) {
        WeixinTokenStore.qqAppId = qqAppId;
    }

    public static boolean isQqLoginAvailable(Context context) {
        // Since NO_TOKEN is null, this is a plain null check: login is offered only when an app id
        // is set and the platform check passes.
        if (qqAppId != NO_TOKEN) {
            if (ShareAvailability.isTokenLoginAvailable(context)) {
                return true;
            }
        }
        return false;
    }
}
