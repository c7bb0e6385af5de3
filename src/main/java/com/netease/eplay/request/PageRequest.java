/*
 * Serializes a long id and an int page number as ID and Page in a type 15 message that needs
 * authentication; two requests are equal when both id and page match.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PageRequest extends BaseRequest {

    /**
     * Kept as a long so ids beyond the int range reach the JSON unchanged.
     */
    private long id;
    private int page;

    public static final int TYPE = 15;

    public PageRequest(long id, int page) {
        this.id = id;
        this.page = page;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ID", id);
            json.put("Page", page);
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
        if (this == o)
            return true;
        if (o instanceof PageRequest) {
            PageRequest r = (PageRequest) o;
            return r.id == id && r.page == page;
        }
        return false;
    }

}
