/*
 * Sends a rank id, a zone id and a rank length as request type 94, with authentication required.
 * Unlike RankRangeRequest, it sends no BeginRank.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RankPageRequest extends BaseRequest {
    public static final int TYPE = 94;

    private int rankId;
    private int zoneId;
    private int rankLength;

    /**
     * The values are stored as given, with no range check, so zero or negative values go out
     * unchanged.
     */
    public RankPageRequest(int rankId, int zoneId, int rankLength) {
        this.rankId = rankId;
        this.zoneId = zoneId;
        this.rankLength = rankLength;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("RankID", rankId);
            json.put("ZoneID", zoneId);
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
            if (!(o instanceof RankPageRequest)) {
                result = false;
            } else {
                RankPageRequest other = (RankPageRequest) o;
                try {
                    // Equal when rank id, zone id and rank length all match. The serial and
                    // timestamp are ignored, so a request rebuilt with the same values compares
                    // equal.
                    result = rankId == other.rankId && zoneId == other.zoneId
                            && rankLength == other.rankLength;
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        return result;
    }
}
