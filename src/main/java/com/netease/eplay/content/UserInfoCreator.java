package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds UserInfo through its Parcel constructor.
 */
class UserInfoCreator implements Parcelable.Creator {
	@Override
	public UserInfo createFromParcel(Parcel source) {
		return new UserInfo(source);
	}

	@Override
	public UserInfo[] newArray(int size) {
		return new UserInfo[size];
	}
}
