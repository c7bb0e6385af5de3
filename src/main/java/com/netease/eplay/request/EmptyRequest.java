/*
 * Request type 98 with the empty JSON body "{}" and authentication required. Every instance equals
 * every other, since it carries no data to compare.
 */
package com.netease.eplay.request;

import org.json.JSONObject;

public class EmptyRequest extends BaseRequest {
    public static final int TYPE = 98;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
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
        if (this == o)
            return true;
        if (o instanceof EmptyRequest)
            return true;
        return false;
    }

}
