/*
 * Builds an empty JSON body for a type 47 message that requires authentication; with no fields,
 * every AckMessage equals every other.
 */
package com.netease.eplay.request;

import org.json.JSONObject;

public class AckMessage extends BaseRequest {
    public static final int TYPE = 47;

    public AckMessage() {

    }

    @Override
    public String toJson() {
        JSONObject msg = new JSONObject();

        return msg.toString();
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
     * Any two instances compare equal because the message has no fields that could tell them
     * apart.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o instanceof AckMessage) {
            return true;
        }
        return false;
    }

}
