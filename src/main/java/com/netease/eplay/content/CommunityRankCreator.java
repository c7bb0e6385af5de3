/*
 * Parcelable creator that rebuilds CommunityRank objects from a parcel and allocates CommunityRank
 * arrays, with the untyped interface methods delegating to the typed helpers.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

class CommunityRankCreator implements Parcelable.Creator {
	public CommunityRank create(Parcel parcel)
	{
		return new CommunityRank(parcel);
	}
	public CommunityRank[] createArray(int size)
	{
	    return new CommunityRank[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return create(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return createArray(size);
	}
}
