/*
 * Request type 997, sent without authentication, pairing an int type with a long id under the keys
 * nType and llID.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LongIdTypeRequest extends BaseRequest {

    public static final int TYPE = 997;
    /**
     * Sent in the body as nType; separate from TYPE, which getType returns.
     */
    private int type;
    private long longId;

    public LongIdTypeRequest(int nType, long longID) {
        this.type = nType;
        this.longId = longID;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("nType", type);
            json.put("llID", longId);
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
            if (!(o instanceof LongIdTypeRequest)) {
                result = false;
            } else {
                LongIdTypeRequest other = (LongIdTypeRequest) o;
                // Both the type and the long id must match. The serial and timestamp are not
                // compared, so equal values created at different times compare equal.
                if (other.type != this.type
                        || other.longId != this.longId) {
                    result = false;
                }
            }
        }
        return result;
    }
}
