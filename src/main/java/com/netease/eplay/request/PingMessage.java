/*
 * Sends an empty JSON object under type 45 with authentication required; the message carries no
 * data, so only its type matters.
 */
package com.netease.eplay.request;

import org.json.JSONObject;

public class PingMessage extends BaseRequest {
    public static final int TYPE = 45;

    public PingMessage() {

    }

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
        // Every PingMessage equals every other, since there are no fields to compare.
        if (o instanceof PingMessage) {
            return true;
        }
        return false;
    }

}
