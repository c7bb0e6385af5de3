/*
 * Delegates to UserInfo.fromJson for the whole object when "Ret" is 0 or absent; getTypeCode
 * reports code 18.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.UserInfo;
import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends Message2 {
    public static final int typeCode = 18;

    /**
     * Stays -1 only if the string is not valid JSON, since optInt does not throw; a non-zero Ret
     * leaves user null.
     */
    public int result = -1;

    public UserInfo user;

    public UserInfoResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            result = jso.optInt("Ret", 0);
            if(result == 0) {
                user = UserInfo.fromJson(jso);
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
