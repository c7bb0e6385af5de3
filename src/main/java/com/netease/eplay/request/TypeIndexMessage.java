/*
 * Serializes a type value and an index as Type and Index in a type 13 message that needs
 * authentication; the Type key holds the caller's value, not the code 13 that getType returns.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeIndexMessage extends BaseRequest {
    int type;
    int index;

    public TypeIndexMessage(int type, int index) {
        this.type = type;
        this.index = index;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Type", type);
            json.put("Index", index);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    public static final int TYPE = 13;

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
        if (o instanceof TypeIndexMessage) {
            TypeIndexMessage r = (TypeIndexMessage) o;
            // Both ints must match; for example, (2, 0) and (2, 1) are not equal.
            return r.type == type && r.index == index;
        }
        return false;
    }
}
