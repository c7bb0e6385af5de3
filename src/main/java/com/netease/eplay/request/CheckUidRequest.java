/*
 * Wraps a user-id check as request type 19, sending the id and an index and requiring
 * authentication.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidRequest extends BaseRequest {
    public static final int TYPE = 19;

    /**
     * Package-private, so other classes in this package can read the values directly.
     */
    int uid;
    int index;

    public CheckUidRequest(int checkUid, int index) {
        this.uid = checkUid;
        this.index = index;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("CheckUID", uid);
            json.put("Index", index);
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

    /**
     * Equal when both uid and index match. The serial and timestamp from BaseRequest play no part,
     * so two requests created separately with the same values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (!(o instanceof CheckUidRequest)) {
                result = false;
            } else {
                CheckUidRequest other = (CheckUidRequest) o;
                if (other.uid != this.uid || other.index != this.index) {
                    result = false;
                }
            }
        }
        return result;
    }
}
