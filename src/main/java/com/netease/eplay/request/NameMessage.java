/*
 * Sends a display name as {"Name": ...} in a type 31 message that needs authentication; equality
 * uses TextUtils.equals, so two null names count as equal.
 */
package com.netease.eplay.request;

import android.text.TextUtils;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NameMessage extends BaseRequest {

    public String name;
    public NameMessage(String name) {
        this.name = name;
    }
    public static final int TYPE = 31;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // With a null name, org.json's put removes the key instead of adding it, so the body
            // is "{}".
            json.put("Name", name);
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
        if(this == o) return true;

        if (o instanceof NameMessage) {
            NameMessage msg = (NameMessage) o;
            return TextUtils.equals(msg.name, name);
        }
        return false;

    }
}
