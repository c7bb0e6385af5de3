/*
 * Serializes a set of target uids into a JSON array under ToUIDSet for a type 32 message that
 * reports no authentication need. The set is held by reference, so changes the caller makes later
 * show up in toJson and in equality.
 */
package com.netease.eplay.request;

import java.util.HashSet;

import com.netease.eplay.core.EplayLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToUidSetMessage extends BaseRequest {

    public ToUidSetMessage(HashSet toUidSet) {
        this.toUidSet = toUidSet;
    }

    private HashSet toUidSet;

    public static final int TYPE = 32;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray ids = new JSONArray();

            // Each element must be an Integer or this cast throws ClassCastException; HashSet
            // order is unspecified, so the array order may vary.
            for (Integer id : (HashSet<Integer>)toUidSet) {
                ids.put(id.intValue());
            }
            json.put("ToUIDSet", ids);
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
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        boolean b;

        if (o instanceof ToUidSetMessage) {
            ToUidSetMessage r = (ToUidSetMessage) o;
            try {
                // Set equality ignores order; a null set on the other side throws here, and the
                // catch turns that into false.
                b = r.toUidSet.equals(toUidSet);
            } catch (Exception e) {
                b = false;
            }
            return b;
        }

        return false;
    }
}
