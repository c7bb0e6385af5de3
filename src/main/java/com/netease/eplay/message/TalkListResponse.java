/*
 * Reads the reply's "Index" and turns each element of the "Talk" array into a PostContent via
 * fromJsonDefault, in array order; getTypeCode reports code 19.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.core.EplayLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkListResponse extends Message2 {
    public static final int typeCode = 19;
    
    public int index;
    public ArrayList<PostContent> talks;

    public TalkListResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            // Index is set before the array is parsed, so it can hold a value even when talks ends
            // up null after a failure.
            this.index = jso.getInt("Index");
            JSONArray jsa = jso.getJSONArray("Talk");
            ArrayList<PostContent> talks = new ArrayList<PostContent>();
            for (int i = 0; i < jsa.length(); i++) {
                jso = jsa.getJSONObject(i);
                talks.add(PostContent.fromJsonDefault(jso));
            }
            this.talks = talks;
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }
}
