/*
 * Request type 16 that sends a single item id as {"ID": id} and needs authentication. Its body is
 * the same as IdStatusRequest's; only getType tells the two apart.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class IdRequest extends BaseRequest {
    public static final int TYPE = 16;

    long itemId;

    public IdRequest(long id) {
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
            if (!(o instanceof IdRequest)) {
                result = false;
            } else if (((IdRequest) o).itemId != this.itemId) {
                result = false;
            }
        }
        return result;
    }
}
