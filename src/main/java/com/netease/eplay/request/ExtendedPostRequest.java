/*
 * Builds a post of request type 14 tied to an existing item id, carrying a caller-chosen type
 * value, text and a list of pictures. toJson turns each PicInfo into an object with URL, Height
 * and Width, then puts that array under "Pic" alongside ID, Type and Content.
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

public class ExtendedPostRequest extends BaseRequest {
    public static final int TYPE = 14;

    long itemId;
    int type;
    String content;
    /**
     * A raw list expected to hold PicInfo objects. It is never null after construction, because a
     * null argument is replaced by an empty list, which serialises as an empty Pic array.
     */
    List pictures;

    public ExtendedPostRequest(long id, int type, String content, List pictures) {
        this.itemId = id;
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
                // Only JSONException is caught, so an element that is not a PicInfo, or one with a
                // null size, throws out of toJson. A JSONException stops the loop, and the
                // pictures added so far are still sent.
                PicInfo picInfo = (PicInfo) pictures.get(i);
                JSONObject picJson = new JSONObject();
                picJson.put("URL", picInfo.url);
                picJson.put("Height", picInfo.size.getHeight());
                picJson.put("Width", picInfo.size.getWidth());
                picsJsonArray.put(i, picJson);
            }
        } catch (JSONException e) {
           EplayLog.error(e);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ID", itemId);
            json.put("Type", type);
            // A null content drops the Content key, because org.json's put removes a key when
            // given a null value.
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
            if (!(o instanceof ExtendedPostRequest)) {
                result = false;
            } else {
                ExtendedPostRequest other = (ExtendedPostRequest) o;
                try {
                    // Pictures are compared with List.equals, which pairs the elements in order
                    // and uses their own equals. Content uses TextUtils.equals, so two null
                    // contents match.
                    result = other.itemId == this.itemId
                            && other.type == this.type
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
