/*
 * Produces an empty JSON object as the body of a type 29 message that needs authentication, so
 * only the type code carries meaning.
 */
package com.netease.eplay.request;

import org.json.JSONObject;

public class HeartbeatMessage extends BaseRequest {

    public static final int TYPE = 29;

    public HeartbeatMessage() {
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
        // All heartbeats are interchangeable, so any instance equals any other.
        if (o instanceof HeartbeatMessage) {
            return true;
        }
        return false;
    }

}
