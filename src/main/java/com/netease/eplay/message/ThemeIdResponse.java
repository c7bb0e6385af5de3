/*
 * Reads "Ret" and, only when it is 0, the int "ThemeID"; getTypeCode reports code 12.
 */
package com.netease.eplay.message;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeIdResponse extends Message2 {
    public static final int typeCode = 12;

    /**
     * -1 means the reply could not be parsed or had no "Ret"; themeId stays 0 unless Ret is 0.
     */
    public int result = -1;
    public int themeId;
    
    public ThemeIdResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            this.result = jso.getInt("Ret");
            if(this.result == 0) {
                this.themeId = jso.getInt("ThemeID");
            }
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }

}
