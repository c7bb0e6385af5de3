/*
 * Puts a single theme type integer into the JSON body under ThemeType and sends it as type 40,
 * requiring authentication; equality compares that integer alone.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeTypeMessage extends BaseRequest {
    int themeType;
    public ThemeTypeMessage(int themeType) {
        this.themeType = themeType;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        // A failed put is logged, not thrown, which leaves the body as "{}" so the caller still
        // gets a string.
        try {
            json.put("ThemeType", themeType);
        } catch (JSONException e) {
            EplayLog.error(e);
        }
        return json.toString();
    }

    public static final int TYPE = 40;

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
        if (o instanceof ThemeTypeMessage) {
            ThemeTypeMessage r = (ThemeTypeMessage) o;
            return r.themeType == themeType;
        }
        return false;
    }

}
