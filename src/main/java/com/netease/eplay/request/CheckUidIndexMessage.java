/*
 * Serializes a check uid and an index into a JSON body under the keys CheckUID and Index, sent as
 * type 20 with authentication required; equality compares both ints.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidIndexMessage extends BaseRequest {
    int checkUid;
    int index;

    public CheckUidIndexMessage(int checkUid, int index) {
        this.checkUid = checkUid;
        this.index = index;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        // If a put fails, the error is logged and the body keeps whatever keys were already added,
        // so the caller gets a string instead of an exception.
        try {
            json.put("CheckUID", checkUid);
            json.put("Index", index);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    public static final int TYPE = 20;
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
        if(o instanceof CheckUidIndexMessage) {
            CheckUidIndexMessage r = (CheckUidIndexMessage)o;
            return r.checkUid == checkUid && r.index == index;
        }
        return false;
    }

}
