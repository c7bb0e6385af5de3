/*
 * Collects the top-level fields of a JSON object whose names are all digits into a SparseArray
 * mapping int key to string value; getTypeCode reports code 47.
 */
package com.netease.eplay.message;

import com.netease.eplay.core.EplayLog;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueMapResponse extends Message2 {
    public static final int typeCode = 47;

    public SparseArray<String> entries;

    public KeyValueMapResponse(String json) {
        try {
            JSONObject jso = new JSONObject(json);
            SparseArray<String> entries =  new SparseArray<String>();
            Iterator<String> i = jso.keys();
            while(i.hasNext()) {
                String ke = i.next();
                // Only numeric keys with non-empty values are kept
                if(TextUtils.isDigitsOnly(ke)) {
                    String value = jso.getString(ke);
                    if(!TextUtils.isEmpty(value))
                        try {
                            // Keys that Integer.decode cannot turn into an int, for example a
                            // digit string beyond Integer.MAX_VALUE such as "99999999999", are
                            // dropped without logging.
                            entries.put(Integer.decode(ke), value);
                        } catch (NumberFormatException e) {
                        }
                }
            }
            
            // Assigned only after every key has been visited, so a JSONException leaves entries
            // null.
            this.entries = entries;
        } catch (JSONException e) {
            EplayLog.error(e);
        }
    }
    @Override
    public int getTypeCode() {
        return typeCode;
    }

}
