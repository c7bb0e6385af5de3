/*
 * Parcelable creator that rebuilds a UserLike through its Parcel constructor and allocates typed
 * UserLike arrays.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

class UserLikeCreator implements Parcelable.Creator{
	@Override
	public UserLike createFromParcel(Parcel source) {
		return new UserLike(source);
	}

	@Override
	public UserLike[] newArray(int size) {
		return new UserLike[size];
	}
}
