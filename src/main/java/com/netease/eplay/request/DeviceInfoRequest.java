/*
 * Sends device details as request type 998 without authentication: an index, a fixed OS type code
 * and the idfa string passed in.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoRequest extends BaseRequest {
    public static final int TYPE = 998;
    /**
     * Always sent as PhoneOSType; no constructor argument changes it.
     */
    private static final int PHONE_OS_TYPE = 1;
    private int index;
    private String idfa;

    public DeviceInfoRequest(int index, String idfa) {
        this.index = index;
        this.idfa = idfa;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Index", index);
            json.put("PhoneOSType", PHONE_OS_TYPE);
            // org.json removes a key when put is given a null value, so a null idfa leaves IDFA
            // out of the body.
            json.put("IDFA", idfa);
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
        return false;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (!(o instanceof DeviceInfoRequest)) {
                result = false;
            } else {
                DeviceInfoRequest other = (DeviceInfoRequest) o;
                try {
                    // A null idfa on this object throws here, and the catch turns that into false,
                    // so two requests that both hold a null idfa are not equal.
                    result = index == other.index && idfa.equals(other.idfa);
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        return result;
    }
}
