/*
 * Sends a rank id, a zone id, a begin rank and a rank length as request type 93, with
 * authentication required. It adds BeginRank to the fields RankPageRequest sends.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RankRangeRequest extends BaseRequest {
    public static final int TYPE = 93;

    private int rankId;
    private int zoneId;
    private int beginRank;
    private int rankLength;

    /**
     * The values are stored as given, with no range check, so a negative begin rank or length goes
     * out unchanged.
     */
    public RankRangeRequest(int rankId, int zoneId, int beginRank, int rankLength) {
        this.rankId = rankId;
        this.zoneId = zoneId;
        this.beginRank = beginRank;
        this.rankLength = rankLength;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("RankID", rankId);
            json.put("ZoneID", zoneId);
            json.put("BeginRank", beginRank);
            json.put("RankLength", rankLength);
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
        boolean result = true;
        if (this != o) {
            if (!(o instanceof RankRangeRequest)) {
                result = false;
            } else {
                RankRangeRequest other = (RankRangeRequest) o;
                try {
                    // All four fields must match. equals does not look at the serial, so two
                    // requests created at different times for the same range compare equal.
                    result = rankId == other.rankId && zoneId == other.zoneId
                            && beginRank == other.beginRank && rankLength == other.rankLength;
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        return result;
    }

}
