/*
 * Reads an optional "Ret" (default 0) and a required "ToUID" from a JSON reply; a missing "ToUID"
 * is logged and leaves toUid at 0.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class ToUidResultMessage extends Message2 {
	public static final int TYPE = 23;

	public int result;
	public int toUid;

	public ToUidResultMessage(String jsonText) {
		try {
			JSONObject jobj = new JSONObject(jsonText);
			this.result = jobj.optInt("Ret", 0);
			this.toUid = jobj.getInt("ToUID");
		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}

}
