/*
 * Heartbeat request of type 101 whose body carries only a caller-supplied Type number;
 * authentication is required.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatRequest extends BaseRequest {
    public static final int TYPE = 101;
    /**
     * Separate from TYPE: this value goes into the body, while TYPE identifies the request kind.
     */
    private int type;

    public HeartbeatRequest(int num) {
        this.type = num;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("Type", type);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return object.toString();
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
        // Any two heartbeat requests are equal whatever their Type value, because the field is not
        // compared.
        if(this == o){
            return true;
        }
        if(o instanceof HeartbeatRequest){
            return true;
        }
        return false;
    }
}
