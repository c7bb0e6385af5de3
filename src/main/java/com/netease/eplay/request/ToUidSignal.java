/*
 * Sends one target uid as {"ToUID": n} in a type 23 message that needs authentication; the uid
 * field is public, so it can be changed after construction, and the change shows in both toJson
 * and equals.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidSignal extends BaseRequest {
    public int toUid;
    public static final int TYPE = 23;
    public ToUidSignal(int toUid) {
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
        if (this == o)
            return true;
        // Only ToUidSignal instances can match, compared by uid alone.
        if (o instanceof ToUidSignal) {
            ToUidSignal r = (ToUidSignal) o;
            return r.toUid == toUid;
        }
        return false;
    }
}
