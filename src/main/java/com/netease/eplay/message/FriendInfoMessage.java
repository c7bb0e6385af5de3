/*
 * Parses a friend lookup reply. A "Ret" of 0 yields a Friend with uid, name and photo URL, and any
 * other value keeps only "Name". result stays -1 if "Ret" cannot be read.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.Friend;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class FriendInfoMessage extends Message2 {
	public static final int TYPE = 31;

	public int result = -1;
	public Friend friend;
	public String name;

	public FriendInfoMessage(String jsonText) {
		try {
			JSONObject jobj = new JSONObject(jsonText);
			this.result = jobj.getInt("Ret");
			if (this.result == 0) {
				Friend friend = new Friend();
				friend.uid = jobj.getInt("UID");
				friend.name = jobj.getString("Name");
				friend.photoUrl = jobj.getString("UserPhoto");
				this.friend = friend;
			} else {
				// friend stays null on this path, so callers must check result before using it.
				this.name = jobj.getString("Name");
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
