/*
 * Parcelable creator that rebuilds a ReplyContent through its Parcel constructor and allocates
 * typed ReplyContent arrays.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

class ReplyContentCreator implements Parcelable.Creator{
	@Override
	public ReplyContent createFromParcel(Parcel source) {
		return new ReplyContent(source);
	}

	@Override
	public ReplyContent[] newArray(int size) {
		return new ReplyContent[size];
	}
}
