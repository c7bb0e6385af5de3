/*
 * Holds one community level, parsed from a JSON object or carried across a Parcel.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One community level: its number, name, the points it takes and its icon.
 */
public class CommunityRank implements Parcelable {
	public int level;
	public String name;
	public int points;
	public String iconUrl;

	public CommunityRank() {
	}

	/**
	 * Fields are read in the order writeToParcel writes them: level, name, points, icon url.
	 */
	public CommunityRank(Parcel parcel) {
		level = parcel.readInt();
		name = parcel.readString();
		points = parcel.readInt();
		iconUrl = parcel.readString();
	}

	public static CommunityRank fromJson(JSONObject json) throws JSONException {
		CommunityRank rank = new CommunityRank();
		// Rank and Name are required and throw JSONException when absent; Points falls back to 0
		// and Icon to an empty string.
		rank.level = json.getInt("Rank");
		rank.name = json.getString("Name");
		rank.points = json.optInt("Points", 0);
		rank.iconUrl = json.optString("Icon", "");
		return rank;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(level);
		dest.writeString(name);
		dest.writeInt(points);
		dest.writeString(iconUrl);
	}

	public static final Parcelable.Creator CREATOR = new CommunityRankCreator();
}
