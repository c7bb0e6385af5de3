/*
 * Builds the type 1000 login body from the game id, game key, account and a salt, and the salt
 * also serves as the message serial. getSerial fills the salt lazily on its first call, so toJson
 * sends Salt as -1 if it runs first. Two messages compare equal only when their salts agree as
 * well.
 */
package com.netease.eplay.request;

import android.text.TextUtils;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMessage extends BaseRequest {

    public String gameKey;
    public int salt;
    public int gameId;
    public String account;

    public LoginMessage(int gameId, String gameKey, String account) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.account = account;
        // -1 marks the salt as not yet assigned, and getSerial tests for exactly this value.
        salt = -1;
    }

    public static final int TYPE = 1000;

    @Override
    public String toJson() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("GameID", gameId);
            msg.put("GameKey", gameKey);
            msg.put("Account", account);
            msg.put("Salt", salt);
        } catch (JSONException e) {
            EplayLog.error(e);
        }

        return msg.toString();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean isAuthRequired() {
        return true;
    }

    @Override
    public int getSerial() {
        // the salt is set once, from the current time in seconds
        if (-1 == salt) {
            // The base serial is still requested once, but its value is discarded in favour of the
            // time-based salt.
            super.getSerial();
            // Integer division drops the milliseconds, so 5,999 ms becomes 5.
            salt = (int) (System.currentTimeMillis() / 1000);
        }
        return salt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        boolean b;
        if (o instanceof LoginMessage) {
            LoginMessage r = (LoginMessage) o;
            try {
                b = (TextUtils.equals(r.account, account)
                        && TextUtils.equals(r.gameKey, gameKey)
                        && r.salt == salt && r.gameId == gameId);
            } catch (Exception e) {
                b = false;
            }

            return b;
        }

        return false;
    }

}
