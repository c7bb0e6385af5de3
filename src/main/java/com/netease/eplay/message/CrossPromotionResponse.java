/*
 * Reads a cross-promotion reply: when "Ret" is 0 or absent, it takes the update time, turns each
 * "CrossPromotion" entry into a RecommendGames, and lists the games sorted by their "Index" value;
 * getTypeCode reports code 0x47.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.RecommendGames;
import com.netease.eplay.core.EplayLog;

import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromotionResponse extends Message2 {
    public static final int typeCode = 0x47;

    public int result;
    public long updateTime;
    public ArrayList<RecommendGames> promotions;

    public CrossPromotionResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            result = jso.optInt("Ret", 0);
            // A non-zero Ret skips all further parsing, leaving promotions null and updateTime 0.
            if (result == 0) {
                updateTime = jso.optLong("UpdateTime", 0);
                JSONArray jsa = jso.getJSONArray("CrossPromotion");

                // Keyed by index so the list comes out in index order
                SparseArray<RecommendGames> promotions = new SparseArray<RecommendGames>();

                for (int i = 0; i < jsa.length(); i++) {
                    jso = jsa.getJSONObject(i);
                    RecommendGames game = new RecommendGames();
                    game.gameId = jso.getInt("Index");
                    game.name = jso.getString("Name");
                    game.iconUrl = jso.getString("Icon");
                    game.description = jso.getString("Description");
                    game.url = jso.getString("Download");
                    // A repeated Index replaces the earlier game under that key, so entries with
                    // Index 3, 1, 3 yield two games, ordered 1 and then the later 3.
                    promotions.append(game.gameId, game);
                }

                this.promotions = new ArrayList<RecommendGames>();

                for (int i = 0; i < promotions.size(); i++) {
                    this.promotions.add(promotions.valueAt(i));
                }
            }
        } catch (JSONException e) {
            // Result -1 marks a parse failure; promotions stays null because it is only assigned
            // after the whole array has been read.
            result = -1;
            EplayLog.error(e);
        }
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }

}
