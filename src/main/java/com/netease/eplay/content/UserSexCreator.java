/*
 * Parcelable creator that rebuilds a UserSex through its Parcel constructor and allocates typed
 * UserSex arrays.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

class UserSexCreator implements Parcelable.Creator{
	@Override
	public UserSex createFromParcel(Parcel source) {
		return new UserSex(source);
	}

	@Override
	public UserSex[] newArray(int size) {
		return new UserSex[size];
	}
}
