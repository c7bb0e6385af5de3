/*
 * Reads "Ret" and, only when it is 0, the long "ID"; getTypeCode reports code 14.
 */
package com.netease.eplay.message;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class IdResponse extends Message2 {
    public static final int typeCode = 14;

    /**
     * Stays -1 if the JSON cannot be parsed or lacks "Ret"; id is left 0 whenever result is not 0.
     */
    public int result = -1;
    public long id;

    public IdResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            result = jso.getInt("Ret");
            if(result == 0)
                id = jso.getLong("ID");
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }
}
