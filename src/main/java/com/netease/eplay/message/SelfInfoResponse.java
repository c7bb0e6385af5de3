/*
 * Builds a SelfInfo from one JSON object: name and UID are required, sex and rank are delegated to
 * UserSex.fromJson and UserCommunityRank.fromJson, and the other fields fall back to empty strings
 * or 0 when absent; getTypeCode reports code 10.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserCommunityRank;
import com.netease.eplay.content.UserSex;
import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfInfoResponse extends Message2 {
    public static final int typeCode = 10;

    public SelfInfo self;

    public SelfInfoResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            SelfInfo self = new SelfInfo();
            // A missing "Name" or "UID" throws, leaving self null because it is only assigned at
            // the end.
            self.name = jso.getString("Name");
            self.checkUid = jso.getInt("UID");
            self.sex = UserSex.fromJson(jso);
            self.photoUrl = jso.optString("UserPhoto", "");
            self.photoHash = jso.optInt("PhotoHashInt", 0);
            self.likeCount = jso.optInt("LikeCount", 0);
            self.talkCount = jso.optInt("TalkCount", 0);
            // "BlockTime" is stored as forbidEndTime, which is 0 when the reply has none.
            self.forbidEndTime = jso.optLong("BlockTime", 0);
            self.lastLoginTime = jso.optLong("LastLoginTime", 0);
            self.email = jso.optString("Email", "");
            self.phoneNumber = jso.optString("PhoneNumber", "");
            self.expVal = jso.optInt("ExpVal", 0);
            self.rank = UserCommunityRank.fromJson(jso);
            
            this.self = self;
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }
}
