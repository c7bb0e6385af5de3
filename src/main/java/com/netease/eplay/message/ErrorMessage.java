/*
 * Parses the required "MsgID" and "ErrorID" and exposes them through the Message2 error accessors,
 * which other messages leave at their defaults.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class ErrorMessage extends Message2 {
	public static final int TYPE = 999;

	public int msgId;
	public int errorId;

	public ErrorMessage(String jsonText) {
		try {
			JSONObject jobj = new JSONObject(jsonText);
			this.msgId = jobj.getInt("MsgID");
			this.errorId = jobj.getInt("ErrorID");
		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}

	@Override
	public boolean isError() {
		return this.errorId != 0;
	}

	@Override
	public int getMsgId() {
		return this.msgId;
	}

	@Override
	public int getErrorId() {
		return this.errorId;
	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
