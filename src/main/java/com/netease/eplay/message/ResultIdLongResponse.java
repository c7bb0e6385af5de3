/*
 * Reads the int "Ret" and the long "ID" of a reply, whatever Ret holds; getTypeCode reports code
 * 17.
 */
package com.netease.eplay.message;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultIdLongResponse extends Message2 {
    public static final int typeCode = 17;

    public int result = -1;
    public long id = -1;

    public ResultIdLongResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            result = jso.getInt("Ret");
            // If "Ret" parses but "ID" is missing, result keeps the parsed value while id stays
            // -1.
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
