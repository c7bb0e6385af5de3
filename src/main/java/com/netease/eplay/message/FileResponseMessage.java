/*
 * Parses a file response header. Without an "error" object it sets errorCode to 0 and keeps the
 * payload bytes; otherwise it takes the error's "msg" and "code". An empty "id" or unreadable JSON
 * leaves data null.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class FileResponseMessage extends ResponseMessage {
	public static final int TYPE = 1;

	public String errorMessage;
	public int errorCode;

	public byte[] data;

	public FileResponseMessage(String msgJsonText, byte[] data) {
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
