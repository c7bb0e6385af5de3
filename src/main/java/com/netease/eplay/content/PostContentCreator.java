/*
 * Parcelable creator that rebuilds a PostContent through its Parcel constructor and allocates
 * typed PostContent arrays.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

class PostContentCreator implements Parcelable.Creator{
	@Override
	public PostContent createFromParcel(Parcel source) {
		return new PostContent(source);
	}

	@Override
	public PostContent[] newArray(int size) {
		return new PostContent[size];
	}
}
