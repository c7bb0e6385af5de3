/*
 * Turns the JSON "Friend" array into a list of Friend objects, each with uid, name and photo URL.
 */
package com.netease.eplay.message;

import com.netease.eplay.content.Friend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.eplay.core.EplayLog;

public class FriendListMessage extends Message2 {
	public static final int TYPE = 30;

	public ArrayList friends;

	public FriendListMessage(String jsonText) {
		try {
			JSONObject jobj = new JSONObject(jsonText);

			JSONArray friendList = jobj.getJSONArray("Friend");

			ArrayList list = new ArrayList();
			for (int i = 0; i < friendList.length(); i++) {
				JSONObject f = friendList.getJSONObject(i);

				Friend friend = new Friend();
				friend.uid = f.getInt("UID");
				friend.name = f.getString("Name");
				friend.photoUrl = f.getString("UserPhoto");

				list.add(friend);
			}

			// The list is assigned only after every element has parsed, so any JSON error,
			// including a missing array, leaves friends null rather than partly filled.
			this.friends = list;

		} catch (JSONException e) {
			EplayLog.error(e);
		}
	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
