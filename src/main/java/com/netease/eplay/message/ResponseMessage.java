/*
 * Chooses the response subclass for a JSON header and its payload by the first character of "id":
 * 0 gives upload, 1 file, 2 binary, and anything else null. Null inputs, unreadable JSON or an
 * empty id also give null.
 */
package com.netease.eplay.message;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseMessage {public static ResponseMessage parse(String msgJsonText, byte[] data) {
		// data must be non-null even for an upload response, which never uses it.
		if (msgJsonText == null || data == null) {
			return null;
		}
		
		String idStr = null;
		try {
			JSONObject jobj = new JSONObject(msgJsonText);
			idStr = jobj.getString("id");
		} catch (JSONException e) {
			return null;
		}

		if (idStr != null && idStr.length() >= 1) {
			// the first character of the id selects the response kind
			int id = Integer.parseInt(idStr.substring(0, 1));
			ResponseMessage message = null;
			switch (id) {
			case UploadResponseMessage.TYPE:
				message = new UploadResponseMessage(msgJsonText);
				break;
				
			case FileResponseMessage.TYPE:
				message = new FileResponseMessage(msgJsonText, data);
				break;
				
			case BinaryResponseMessage.TYPE:
				message = new BinaryResponseMessage(msgJsonText, data);
				break;
			default:
				break;
			}
			return message;
		} else {
			return null;
		}
	}
}
