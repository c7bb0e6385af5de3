/*
 * Caches a friend row's photo and name views so FriendListAdapter can rebind recycled rows without
 * looking them up again.
 */
package com.netease.eplay.userinfo;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
	final FriendListAdapter adapter;
	ImageView photo;
	TextView nameText;

	FriendViewHolder(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
}
