/*
 * Carries one check uid under the key CheckUID as a type 30 request that needs authentication; its
 * JSON body is the same as the type 18 reply's, so only the type code and class tell them apart.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidRequest2 extends BaseRequest {
    int checkUid;

    public CheckUidRequest2(int checkUid) {
        this.checkUid = checkUid;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("CheckUID", checkUid);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    public static final int TYPE = 30;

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
        // Only another CheckUidRequest2 with the same uid matches; a type 18 reply with the same
        // uid does not, because its class differs.
        if (o instanceof CheckUidRequest2) {
            CheckUidRequest2 r = (CheckUidRequest2) o;
            return r.checkUid == checkUid;
        }
        return false;
    }
}
