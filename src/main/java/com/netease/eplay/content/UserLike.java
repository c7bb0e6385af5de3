package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Natural order is by score, highest first.
 */
public class UserLike implements Parcelable, Comparable {
	public int sequence;
	public String name;
	public double score;
	public String url;

	public static final Parcelable.Creator CREATOR = new UserLikeCreator();
	public UserLike() {

	}
	public UserLike(Parcel parcel)
	  {
	    sequence = parcel.readInt();
	    name = parcel.readString();
	    score = parcel.readDouble();
	    url = parcel.readString();
	  }

	/**
	 * Sequence, name and url are ignored, so entries with equal scores compare as equal even when
	 * they differ otherwise.
	 */
	public int compareByScore(UserLike other)
	  {
	    int i;
	    if (score > other.score) {
	      i = -1;
	    }
	    else if (score < other.score) {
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
	    return compareByScore((UserLike)other);
	  }

	@Override
	public int describeContents()
	  {
	    return 0;
	  }
	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeInt(sequence);
		parcel.writeString(name);
		parcel.writeDouble(score);
		parcel.writeString(url);
	}

}
