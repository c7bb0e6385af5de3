/*
 * Builds a list of MessageNotice entries from the "ReplyDynamicInfo" array of a JSON reply, with
 * "Type" defaulting to 0 when missing.
 */
package com.netease.eplay.message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.content.MessageNotice;
import com.netease.eplay.core.EplayLog;

public class DynamicReplyMessage extends Message2 {
	public static final int TYPE = 99;

	public int type;
	public ArrayList dynamicInfos = new ArrayList();

	public DynamicReplyMessage(String jsonText) {
		try {
			JSONObject jobj = new JSONObject(jsonText);
			this.type = jobj.optInt("Type", 0);

			// getJSONArray throws when the array is absent, which leaves dynamicInfos empty; a
			// JSON error partway through the loop keeps the entries already added.
			JSONArray dynamicInfoArray = jobj.getJSONArray("ReplyDynamicInfo");
			for (int i = 0; i < dynamicInfoArray.length(); i++) {
				JSONObject dinfoJobj = dynamicInfoArray.getJSONObject(i);
				MessageNotice dinfo = MessageNotice.fromJson(dinfoJobj);
				dynamicInfos.add(dinfo);
			}
		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}

}
