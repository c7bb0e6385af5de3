package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Natural order is by like time, newest first.
 */
public class UserLike implements Parcelable, Comparable {
	public int uid;
	public String name;
	public double likeTime;
	public String url;

	public static final Parcelable.Creator CREATOR = new UserLikeCreator();
	public UserLike() {

	}
	public UserLike(Parcel parcel)
	  {
	    uid = parcel.readInt();
	    name = parcel.readString();
	    likeTime = parcel.readDouble();
	    url = parcel.readString();
	  }

	/**
	 * Uid, name and url are ignored, so entries with equal like times compare as equal even when
	 * they differ otherwise.
	 */
	public int compareByLikeTime(UserLike other)
	  {
	    int i;
	    if (likeTime > other.likeTime) {
	      i = -1;
	    }
	    else if (likeTime < other.likeTime) {
	      i = 1;
	    }
	    else {
	      i = 0;
	    }
	    return i;
	  }

	@Override
	public int compareTo(Object other)
	  {
	    return compareByLikeTime((UserLike)other);
	  }

	@Override
	public int describeContents()
	  {
	    return 0;
	  }
	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeInt(uid);
		parcel.writeString(name);
		parcel.writeDouble(likeTime);
		parcel.writeString(url);
	}

}
