/*
 * Parses a theme's detail post, when "ThemeDetail" is present, together with its "Reply" array of
 * ReplyContent items; getTypeCode reports code 15.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.core.EplayLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailResponse extends Message2 {
    public static final int typeCode = 15;

    public PostContent themeDetail;
    public ArrayList<ReplyContent> replies;

    public ThemeDetailResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);

            PostContent td = null;
            if (jso.has("ThemeDetail")) {
                // jso now points at the nested object, which is why the original string is parsed
                // again below to reach "Reply".
                jso = jso.getJSONObject("ThemeDetail");
                td = PostContent.fromJsonDefault(jso);
            }

            jso = new JSONObject(json);
            JSONArray jsa = jso.getJSONArray("Reply");
            ArrayList<ReplyContent> replies = new ArrayList<ReplyContent>();
            for (int i = 0; i < jsa.length(); i++) {
                ReplyContent rc = ReplyContent.fromReplyJson(jsa.getJSONObject(i));
                // Replies that fromReplyJson rejects with null are skipped, so the list can be shorter
                // than the array.
                if (rc != null)
                    replies.add(rc);
            }

            // Both fields are set together at the end, so a missing "Reply" array leaves
            // themeDetail null too, even when the detail itself parsed.
            this.themeDetail = td;
            this.replies = replies;
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }

    @Override
    public int getTypeCode() {
        return typeCode;
    }
}
