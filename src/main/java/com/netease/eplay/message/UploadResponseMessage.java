/*
 * Parses an upload reply header. On success it stores "ret"."fileid"; on failure it stores the
 * "error" object's message and code.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class UploadResponseMessage extends ResponseMessage {
	public static final int TYPE = 0;

	public String requestId;
	public String errorMessage;
	public int errorCode;
	public String fileId;

	public UploadResponseMessage(String jsonStr) {
		try {
			JSONObject jobj = new JSONObject(jsonStr);
			String idStr = jobj.getString("id");
			// Needs at least three characters in "id". requestId is the id from its third
			// character on, so "0_42" gives "42"; shorter ids leave every field unset.
			if (idStr.length() >= 3) {
				requestId = idStr.substring(2);
				if (jobj.has("error")) {
					JSONObject errJobj = jobj.getJSONObject("error");
					this.errorMessage = errJobj.getString("msg");
					this.errorCode = errJobj.getInt("code");
				} else {
					JSONObject retJobj = jobj.getJSONObject("ret");
					this.fileId = retJobj.getString("fileid");
				}
			}

		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}
}
