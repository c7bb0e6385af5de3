/*
 * Parcelable creator for Content: createFromParcel builds a Content through its parcel constructor
 * and newArray allocates a Content array, both delegating to the typed helpers.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

class ContentCreator implements Parcelable.Creator {
	public Content create(Parcel parcel)
	  {
	    return new Content(parcel);
	  }

	  public Content[] createArray(int size)
	  {
	    return new Content[size];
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
