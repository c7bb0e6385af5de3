/*
 * Reads the integer "Ret" from a JSON reply; result stays -1 when the JSON is malformed or "Ret"
 * is missing.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class ResultMessage extends Message2 {
	public static final int TYPE = 11;

	public int result = -1;

	public ResultMessage(String jsonText) {
		try {
			JSONObject jsonObject = new JSONObject(jsonText);
			this.result = jsonObject.getInt("Ret");
		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
