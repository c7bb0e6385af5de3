/*
 * Sends a game id and an account as request type 10, with authentication required and a fixed Type
 * value in the body.
 */
package com.netease.eplay.request;

import android.text.TextUtils;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAccountRequest extends BaseRequest {
    public static final int TYPE = 10;
    /**
     * Sent as the body's Type field in every request. TYPE is separate: getType returns it to
     * identify the request kind.
     */
    private static final int TYPE_ACCOUNT = 1;

    /**
     * These fields are public, so callers can change them after construction; toJson and equals
     * read the current values.
     */
    public int gameId;
    public String gameKey;
    public String account;

    public GameAccountRequest(int gameId, String gameKey, String account) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.account = account;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        // gameKey is not sent, though equals compares it; a null account leaves the key out.
        try {
            json.put("GameID", gameId);
            json.put("Account", account);
            json.put("Type", TYPE_ACCOUNT);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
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
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (!(o instanceof GameAccountRequest)) {
                result = false;
            } else {
                GameAccountRequest other = (GameAccountRequest) o;
                try {
                    // TextUtils.equals treats two null strings as equal, so a null account or
                    // gameKey does not throw here. All three fields must match.
                    result = TextUtils.equals(other.account, this.account)
                            && TextUtils.equals(other.gameKey, this.gameKey) && other.gameId == this.gameId;
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        return result;
    }
}
