/*
 * Extracts the session key string and its declared length from the "SessionKey" and "KeyLen"
 * fields; getTypeCode reports code 1000.
 */
package com.netease.eplay.message;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionKeyResponse extends Message2 {
    public static final int typeCode = 1000;
    
    public int keyLength;
    public String sessionKey;
    
    public SessionKeyResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            keyLength = jso.getInt("KeyLen");
            // If "KeyLen" parses but "SessionKey" is absent, keyLength is set while sessionKey
            // stays null.
            sessionKey = jso.getString("SessionKey");
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }
    
    @Override
    public int getTypeCode() {
        return typeCode;
    }

}
