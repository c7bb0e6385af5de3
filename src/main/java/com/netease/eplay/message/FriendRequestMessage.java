/*
 * Reads an incoming friend request's sender fields "FromUID", "FromName" and "FromPhoto" into a
 * Friend.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.Friend;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class FriendRequestMessage extends Message2 {
	public static final int TYPE = 24;

	public Friend friend;

	public FriendRequestMessage(String jsonText) {
		try {
			JSONObject jobj = new JSONObject(jsonText);

			Friend friend = new Friend();
			friend.uid = jobj.getInt("FromUID");
			friend.name = jobj.getString("FromName");
			friend.photoUrl = jobj.getString("FromPhoto");

			// Assigned last, so any missing field leaves friend null instead of half filled.
			this.friend = friend;

		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}

}
