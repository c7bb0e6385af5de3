/*
 * Sends a long update time under UpdateTime as a type 71 message that needs authentication;
 * UpdateTimeRequest builds the same body under type 41, and equality here compares only the time.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTimeNotify extends BaseRequest {
    /**
     * A long keeps values larger than 2,147,483,647 intact in the JSON.
     */
    long updateTime;


    public UpdateTimeNotify( long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("UpdateTime", updateTime);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    public static final int TYPE = 71;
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
        if(o instanceof UpdateTimeNotify) {
            UpdateTimeNotify r = (UpdateTimeNotify)o;
            return r.updateTime == updateTime;
        }
        return false;
    }

}
