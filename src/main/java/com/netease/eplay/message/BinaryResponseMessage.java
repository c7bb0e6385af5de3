/*
 * Parses the JSON header of a binary response and keeps the payload bytes only when the header has
 * no "error" object. With one, errorMessage and errorCode come from it instead. An empty "id" sets
 * nothing, and bad JSON is only logged.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class BinaryResponseMessage extends ResponseMessage {
	public static final int TYPE = 2;

	public String errorMessage;
	public int errorCode;

	public byte[] data;

	public BinaryResponseMessage(String msgJsonText, byte[] data) {
		try {
			JSONObject jobj = new JSONObject(msgJsonText);
			String idStr = jobj.getString("id");
			if (idStr.length() >= 1) {
				if (jobj.has("error")) {
					JSONObject errJobj = jobj.getJSONObject("error");
					this.errorMessage = errJobj.getString("msg");
					this.errorCode = errJobj.getInt("code");
				} else {
					this.errorCode = 0;
					this.data = data;
				}
			}

		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}
}
