/*
 * Builds a post of request type 12 from a caller-chosen type value, text and pictures, with
 * authentication required. toJson converts each PicInfo to an object with URL, Height and Width,
 * then wraps that array under "Pic" with Type and Content. Unlike ExtendedPostRequest, no item ID
 * is sent.
 */
package com.netease.eplay.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.netease.eplay.content.PicInfo;
import com.netease.eplay.core.EplayLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextPicPostRequest extends BaseRequest {
    public static final int TYPE = 12;

    int type;
    String content;
    /**
     * A raw list of PicInfo. A null argument becomes an empty list, so toJson and equals never see
     * null here, and an empty Pic array is sent.
     */
    List pictures;

    public TextPicPostRequest(int type, String content, List pictures) {
        this.type = type;
        this.content = content;
        if (pictures == null) {
            this.pictures = new ArrayList();
        } else {
            this.pictures = pictures;
        }
    }

    @Override
    public String toJson() {
        JSONArray picsJsonArray = new JSONArray();
        try {
            for (int i = 0; i < pictures.size(); i++) {
                // Elements must be PicInfo objects with a non-null size. Any failure other than
                // JSONException propagates out of toJson, while a JSONException ends the loop and
                // the pictures added so far are still sent.
                PicInfo picInfo = (PicInfo) pictures.get(i);
                JSONObject picJson = new JSONObject();
                picJson.put("URL", picInfo.url);
                picJson.put("Height", picInfo.size.getHeight());
                picJson.put("Width", picInfo.size.getWidth());
                // Writing at index i keeps the array in the list's order.
                picsJsonArray.put(i, picJson);
            }
        } catch (JSONException e) {
           EplayLog.error(e);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("Type", type);
            json.put("Content", content);
            json.put("Pic", picsJsonArray);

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
            if (!(o instanceof TextPicPostRequest)) {
                result = false;
            } else {
                TextPicPostRequest other = (TextPicPostRequest) o;
                try {
                    // Content is compared with TextUtils.equals, so two nulls match. Pictures go
                    // through List.equals, which compares the elements in order using their own
                    // equals.
                    result = other.type == this.type
                            && TextUtils.equals(other.content, this.content)
                            && other.pictures.equals(this.pictures);
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        return result;
    }
}
