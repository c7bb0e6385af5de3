/*
 * Request type 97 carrying one free-text Info string, with authentication required.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoRequest extends BaseRequest {
    public static final int TYPE = 97;

    private String info;

    public InfoRequest(String info) {
        this.info = info;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json removes the key when the value is null, so a null info leaves an empty
            // object.
            json.put("Info", info);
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
        boolean result = false;
        if (this == o) {
            result = true;
        } else {
            if (o instanceof InfoRequest) {
                InfoRequest other = (InfoRequest) o;
                try {
                    // A null info on this side throws, and the catch returns false, so two
                    // requests with null info are unequal. A null info only on the other side
                    // simply gives false from String.equals.
                    result = this.info.equals(other.info);
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        return result;
    }

}
