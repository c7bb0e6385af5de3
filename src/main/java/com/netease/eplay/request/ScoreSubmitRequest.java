/*
 * Sends a score together with a rank id and a zone id as request type 95, with authentication
 * required.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreSubmitRequest extends BaseRequest {
    public static final int TYPE = 95;

    private int rankId;
    private int zoneId;
    private int score;

    /**
     * The score is stored unchecked, so zero or negative values are sent as they are.
     */
    public ScoreSubmitRequest(int rankId, int zoneId, int score) {
        this.rankId = rankId;
        this.zoneId = zoneId;
        this.score = score;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("RankID", rankId);
            json.put("ZoneID", zoneId);
            json.put("Score", score);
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
            if (!(o instanceof ScoreSubmitRequest)) {
                result = false;
            } else {
                ScoreSubmitRequest other = (ScoreSubmitRequest) o;
                try {
                    // Equal when rank id, zone id and score all match. For example, sending score
                    // 500 twice for the same rank and zone gives equal requests, whatever their
                    // serials.
                    result = rankId == other.rankId && zoneId == other.zoneId
                            && score == other.score;
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        return result;
    }

}
