/*
 * Reads a theme type and a theme count from a reply; getTypeCode reports code 40.
 */
package com.netease.eplay.message;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCountResponse extends Message2 {
    public static final int typeCode = 40;

    public int themeType;
    public int themeCount;
    public ThemeCountResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            // optInt yields 0 when "ThemeType" is absent, whereas a missing "ThemeCount" throws
            // and leaves themeCount 0 after logging.
            this.themeType = jso.optInt("ThemeType");
            this.themeCount = jso.getInt("ThemeCount");
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }
    @Override
    public int getTypeCode() {
        return typeCode;
    }
}
