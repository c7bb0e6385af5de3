/*
 * Ping request of type 99 with a single caller-chosen Type value in its body and authentication
 * required.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PingRequest extends BaseRequest {
    public static final int TYPE = 99;
    private int type;

    public PingRequest(int type) {
        this.type = type;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Type", type);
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
        if (this == o) {
            return true;
        }
        // Every PingRequest equals every other; the Type value is not compared, so two pings
        // carrying different types still match.
        if (o instanceof PingRequest) {
            return true;
        }
        return false;
    }
}
