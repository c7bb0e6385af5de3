/*
 * Parcelable creator that rebuilds a RecommendGames through its Parcel constructor and allocates
 * typed RecommendGames arrays.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

class RecommendGamesCreator implements Parcelable.Creator {
	@Override
	public RecommendGames createFromParcel(Parcel source) {
		return new RecommendGames(source);
	}

	@Override
	public RecommendGames[] newArray(int size) {
		return new RecommendGames[size];
	}
}
