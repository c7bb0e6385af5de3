/*
 * Serializes one target uid as {"ToUID": n} for a type 21 message that needs authentication;
 * ToUidQuery, ToUidReply and ToUidSignal write the same body and differ only in type code.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidNotify extends BaseRequest {
    int toUid;


    public ToUidNotify(int toUid) {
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

    public static final int TYPE = 21;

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
        // Equality is per class, so a ToUidSignal with the same uid does not equal this notify.
        if (o instanceof ToUidNotify) {
            ToUidNotify r = (ToUidNotify) o;
            return r.toUid == toUid;
        }
        return false;
    }

}
