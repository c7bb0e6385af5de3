/*
 * Reads the required integer "Type" from a JSON reply; a missing field or malformed JSON is logged
 * and leaves type at 0.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class ResultTypeMessage extends Message2 {
	public static final int TYPE = 100;
	public int type;

	public ResultTypeMessage(String jsonText) {
		try {
			JSONObject jobj = new JSONObject(jsonText);
			this.type = jobj.getInt("Type");
		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
