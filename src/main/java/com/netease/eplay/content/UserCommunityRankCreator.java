/*
 * Parcelable creator that rebuilds a UserCommunityRank through its Parcel constructor and
 * allocates typed UserCommunityRank arrays.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

class UserCommunityRankCreator implements Parcelable.Creator {
	@Override
	public UserCommunityRank createFromParcel(Parcel source) {
		return new UserCommunityRank(source);
	}

	@Override
	public UserCommunityRank[] newArray(int size) {
		return new UserCommunityRank[size];
	}
}
