/*
 * Maps the status field of a login response to a result: success and failure are accepted, and any
 * other value raises JSONException carrying the whole response. parseResult also pulls a uid from
 * an optional extra_info object, while parseSuccess returns only the boolean.
 */
package com.netease.mpay;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser {
    public class ParsedResult {
        public String status;
        public String uid;

        public ParsedResult(String status, String uid) {
            this.status = status;
            this.uid = uid;
        }
    }

    public ParsedResult parseResult(JSONObject loginResp) throws JSONException {
        String resultStatus;
        String status = loginResp.getString("status");
        String extra_info = "";
        // extra_info is optional and uid then defaults to empty, but once the object exists uid is
        // required. This runs before the status check, so it can throw even for a failure.
        // Example: {status: failure} with no extra_info gives fail and an empty uid.
        JSONObject result = loginResp.optJSONObject("extra_info");
        if (result != null) {
            extra_info = result.getString("uid");
        }
        if (status.equals("success")) {
            resultStatus = "succ";
        } else {
            if (!status.equals("failure")) {
                throw new JSONException(loginResp.toString() + " parse error");
            }
            resultStatus = "fail";
        }

        return new ParsedResult(resultStatus, extra_info);
    }

    /**
     * Applies the same status rule as parseResult but ignores extra_info, so a response lacking
     * uid still parses here.
     */
    public boolean parseSuccess(JSONObject loginResp) throws JSONException {
        boolean result;
        String status = loginResp.getString("status");
        if (status.equals("success")) {
            result = true;
        } else {
            if (!status.equals("failure")) {
                throw new JSONException(loginResp.toString() + " parse error");
            }
            result = false;
        }
        return result;
    }
}
