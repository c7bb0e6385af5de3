/*
 * A parcelable friend record; the Parcel constructor and writeToParcel must keep the same field
 * order: uid, then name, then photo url.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend, follower or requester: id, name and photo url.
 */
public class Friend implements Parcelable {
	public int uid;
	public String name;
	public String photoUrl;

	public Friend() {
	}

	public Friend(Parcel parcel) {
		uid = parcel.readInt();
		name = parcel.readString();
		photoUrl = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(uid);
		dest.writeString(name);
		dest.writeString(photoUrl);
	}

	/**
	 * The creator rebuilds a Friend through the Parcel constructor and makes typed arrays for
	 * Parcel lists.
	 */
	public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
		@Override
		public Friend createFromParcel(Parcel source) {
			return new Friend(source);
		}

		@Override
		public Friend[] newArray(int size) {
			return new Friend[size];
		}
	};
}
