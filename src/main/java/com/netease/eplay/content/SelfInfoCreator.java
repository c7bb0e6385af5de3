/*
 * Parcelable creator that rebuilds a SelfInfo through its Parcel constructor and allocates typed
 * SelfInfo arrays.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

class SelfInfoCreator implements Parcelable.Creator{
	@Override
	public SelfInfo createFromParcel(Parcel source) {
		return new SelfInfo(source);
	}

	@Override
	public SelfInfo[] newArray(int size) {
		return new SelfInfo[size];
	}
}
