/*
 * Request type 17 that sends one item id as {"ID": id} with authentication. It has the same body
 * as IdRequest, so only getType distinguishes the two.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class IdStatusRequest extends BaseRequest {
    public static final int TYPE = 17;

    long itemId;

    public IdStatusRequest(long id) {
        this.itemId = id;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ID", itemId);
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
        boolean result = true;
        if (this != o) {
            if (!(o instanceof IdStatusRequest)) {
                result = false;
            } else if (((IdStatusRequest) o).itemId != this.itemId) {
                result = false;
            }
        }
        return result;
    }
}
