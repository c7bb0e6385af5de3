/*
 * Reads the required "Ret" and then "ToUID". Both start at -1, so a parse failure leaves every
 * field not yet read at -1.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class UidResultMessage extends Message2 {
	public static final int TYPE = 21;

	public int result = -1;
	public int toUid = -1;

	public UidResultMessage(String jsonText) {
		try {
			JSONObject jobj = new JSONObject(jsonText);
			this.result = jobj.getInt("Ret");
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
