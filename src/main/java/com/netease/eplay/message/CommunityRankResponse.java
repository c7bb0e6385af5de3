/*
 * Parses a JSON reply whose "RankInfo" array is turned, entry by entry through
 * CommunityRank.fromJson, into the ranks list in array order; getTypeCode reports the fixed code
 * 45.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.CommunityRank;
import com.netease.eplay.core.EplayLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityRankResponse extends Message2 {
    public static final int typeCode = 45;

    public ArrayList<CommunityRank> ranks;

    public CommunityRankResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            JSONArray jarr = jso.getJSONArray("RankInfo");

            ArrayList<CommunityRank> ranks = new ArrayList<CommunityRank>();
            for(int i=0;i < jarr.length();i++){
                JSONObject rso = jarr.getJSONObject(i);
                ranks.add(CommunityRank.fromJson(rso));
            }
            
            // The list is published only after every entry has parsed, so a JSONException leaves
            // ranks null rather than half filled.
            this.ranks = ranks;
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }
    @Override
    public int getTypeCode() {
        return typeCode;
    }

}
