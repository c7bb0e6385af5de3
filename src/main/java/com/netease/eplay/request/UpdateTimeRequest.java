/*
 * Wraps a long update time as {"UpdateTime": t} for a type 41 message requiring authentication;
 * UpdateTimeNotify sends the same body as type 71.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTimeRequest extends BaseRequest {
    long updateTime;

    public UpdateTimeRequest(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        // A failed put is logged, and "{}" is returned instead of an exception.
        try {
            json.put("UpdateTime", updateTime);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    public static final int TYPE = 41;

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
        // An UpdateTimeNotify with the same time is not equal, because the instanceof check is per
        // class.
        if (o instanceof UpdateTimeRequest) {
            UpdateTimeRequest r = (UpdateTimeRequest) o;
            return r.updateTime == updateTime;
        }
        return false;
    }

}
