/*
 * Reads the "Type" and "DynamicInfoNum" integers from a JSON reply, each falling back to 0 when
 * absent; malformed JSON is logged and both stay 0.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class DynamicCountMessage extends Message2 {
	public static final int TYPE = 101;

	public int type;
	public int dynamicInfoNum;

	public DynamicCountMessage(String jsonText) {
		try {
			JSONObject jobj = new JSONObject(jsonText);
			this.type = jobj.optInt("Type", 0);
			this.dynamicInfoNum = jobj.optInt("DynamicInfoNum", 0);
		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
