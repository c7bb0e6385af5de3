/*
 * Parses a theme list reply in two independent steps: the "Theme" array becomes themes via
 * PostContent.fromJsonDefault, and the optional "Top" array becomes topThemes via
 * PostContent.fromJson with true. Each step has its own catch, so a failure in one leaves the
 * other's result intact; getTypeCode reports code 13.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.core.EplayLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListResponse extends Message2 {
    public static final int typeCode = 13;
    public ArrayList<PostContent> themes;
    public ArrayList<PostContent> topThemes;
    
    public ThemeListResponse(String json) {
        JSONArray jarr;
        JSONObject jso;
        try {
            jso = new JSONObject(json);
            if(jso == null)
                return;
        } catch (JSONException e) {
            // An unparseable string ends construction with both lists null, and this path prints
            // the stack trace instead of logging through EplayLog.
            e.printStackTrace();
            return;
        }
        
        try {
            jarr = jso.getJSONArray("Theme");
            ArrayList<PostContent> themes = new ArrayList<PostContent>();
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject item = jarr.getJSONObject(i);
                PostContent tc =  PostContent.fromJsonDefault(item);
                themes.add(tc);
            }
            this.themes = themes;
        } catch (JSONException e) {
            EplayLog.error(e);
        }

        // The key check must run on the top-level object before the loop below reuses jso for
        // array elements.
        if (jso.has("Top")) {
            try {
                jarr = jso.getJSONArray("Top");
                ArrayList<PostContent> topThemes = new ArrayList<PostContent>();
                for (int i = 0; i < jarr.length(); i++) {
                    jso = jarr.getJSONObject(i);
                    PostContent tc =  PostContent.fromJson(jso, true);
                    topThemes.add(tc);
                }
                this.topThemes = topThemes;
            } catch (JSONException e) {
                EplayLog.error(e);
            }
        } else {
            // No "Top" key gives an empty list, while a failing "Top" array leaves topThemes null.
            this.topThemes = new ArrayList<PostContent>();
        }
    }
    @Override
    public int getTypeCode() {
        return typeCode;
    }
}
