/*
 * A parcelable promoted game whose Parcel constructor reads the fields in the exact order
 * writeToParcel writes them.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promoted game: its index (the game id), name, icon, description and download url.
 */
public class RecommendGames implements Parcelable {
	public int gameId;
	public String name;
	public String iconUrl;
	public String description;
	public String url;

	public RecommendGames() {
	}

	public RecommendGames(Parcel parcel) {
		gameId = parcel.readInt();
		name = parcel.readString();
		iconUrl = parcel.readString();
		description = parcel.readString();
		url = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The id goes first as an int, followed by the four strings; any change to this order
		// needs the same change in the Parcel constructor.
		dest.writeInt(gameId);
		dest.writeString(name);
		dest.writeString(iconUrl);
		dest.writeString(description);
		dest.writeString(url);
	}

	public static final Parcelable.Creator CREATOR = new RecommendGamesCreator();
}
