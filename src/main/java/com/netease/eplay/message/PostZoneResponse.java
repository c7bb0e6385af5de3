/*
 * Parses a reply carrying two optional post arrays, "AZone" and "BZone", each converted with
 * PostContent.fromJsonDefault and ordered by the entries' "Index" values into zoneA and zoneB.
 * When "Ret" is non-zero (a missing Ret counts as 0), nothing else is read. One TreeMap serves
 * both zones and is cleared between them; getTypeCode reports code 41.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.core.EplayLog;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostZoneResponse extends Message2 {
    public static final int typeCode = 41;
    
    public int result;
    public long updateTime;
    public ArrayList<PostContent> zoneA;
    public ArrayList<PostContent> zoneB;
    
    public PostZoneResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            this.result = jso.optInt("Ret", 0);
            if(this.result == 0) {
                // optLong reads UpdateTime as a long, matching the type of updateTime.
                updateTime = jso.optLong("UpdateTime", 0);
                
                // Keyed by "Index" so each zone comes out in index order
                TreeMap<Integer, PostContent> contents = new TreeMap<Integer, PostContent>();
                // An absent zone leaves its list null, while a present but empty array yields an
                // empty list.
                if(jso.has("AZone")) {
                    JSONArray jsa = jso.getJSONArray("AZone");
                    for (int i = 0; i < jsa.length(); i++) {
                        JSONObject item = jsa.getJSONObject(i);
                        PostContent tc = PostContent.fromJsonDefault(item);
                        int key = item.getInt("Index");
                        // Equal Index values collapse, with the later entry winning: indices 2, 0,
                        // 2 give a zone of two posts, index 0 and then the last index-2 post.
                        contents.put(key, tc);
                    }
                    zoneA = new ArrayList<PostContent>();
                    for(Integer key : contents.keySet()) {
                        PostContent value = contents.get(key);
                        zoneA.add(value);
                    }
                }
                // Without this clear, zoneB would also contain zone A's posts.
                contents.clear();
                if(jso.has("BZone")) {
                    JSONArray jsa = jso.getJSONArray("BZone");
                    for (int i = 0; i < jsa.length(); i++) {
                        jso = jsa.getJSONObject(i);
                        PostContent tc = PostContent.fromJsonDefault(jso);
                        int key = jso.getInt("Index");
                        contents.put(key, tc);
                    }
                    zoneB = new ArrayList<PostContent>();
                    
                    for(Integer key : contents.keySet()) {
                        PostContent value = contents.get(key);
                        zoneB.add(value);
                    }
                }
            }
        } catch (JSONException e) {
            // A failure inside a zone leaves that zone and any later one null, while a zone
            // already built is kept.
            EplayLog.error(e);
        }
    }
    
    @Override
    public int getTypeCode() {
        return typeCode;
    }

}
