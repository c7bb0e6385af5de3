/*
 * Wraps one check uid as a JSON body {"CheckUID": n}, sent as type 18 with authentication
 * required; two replies are equal when their uids match.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidReply extends BaseRequest {

    int checkUid;
    public CheckUidReply(int checkUid) {
        this.checkUid = checkUid;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is logged rather than thrown, and since no key was added the returned
        // string is then "{}".
        try {
            json.put("CheckUID", checkUid);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    public static final int TYPE = 18;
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
        if(this == o) return true;
        if(o instanceof CheckUidReply) {
            CheckUidReply r = (CheckUidReply)o;
            return r.checkUid == checkUid;
        }
        return false;
    }

}
