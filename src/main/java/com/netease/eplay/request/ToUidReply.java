/*
 * Carries one target uid under ToUID as a type 25 message; the body is the same as ToUidQuery's
 * (type 26), and like it, it reports no authentication need. Equality compares the uid.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidReply extends BaseRequest {

    int toUid;

    public ToUidReply(int toUid) {
        this.toUid = toUid;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ToUID", toUid);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    public static final int TYPE = 25;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean isAuthRequired() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The instanceof check stops a ToUidQuery with the same uid from matching, even though
        // both produce identical JSON.
        if (o instanceof ToUidReply) {
            ToUidReply r = (ToUidReply) o;
            return r.toUid == toUid;
        }
        return false;
    }
}
