/*
 * Holds an album's display name, path and sort weight, and orders albums so that heavier weights
 * come first and a tie keeps the localized "all images" album in front.
 */
package com.netease.eplay.content;

import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StringIds;

public class AlbumEntry implements Comparable {
	public String name;
	public String path;
	public int order;

	public AlbumEntry(String name, int order, String path) {
		this.name = name;
		this.order = order;
		this.path = path;
	}

	// higher order first; on a tie the "all images" album leads, the rest by name
	public int compareByOrder(AlbumEntry other) {
		int i;
		 // Example: orders 5 and 3 give -1, so the order-5 album sorts ahead; equal orders with
		 // equal names give 0.
		 if (order > other.order)
		      i = -1;
		   else if (order < other.order) {
		      i = 1;
		      } else if (name.equals(other.name))
		      i = 0;
		    else if (name.equals(AppResources.getString2(StringIds.etext_image_preview_all_image)))
		      i = -1;
		    else if (other.name.equals(AppResources.getString2(StringIds.etext_image_preview_all_image)))
		      i = 1;
		    else
		      i = name.compareTo(other.name);
		    return i;
	}

	/**
	 * The cast means comparing with anything other than an AlbumEntry throws ClassCastException.
	 */
	@Override
	public int compareTo(Object other) {
		return compareByOrder((AlbumEntry)other);
	}
}
