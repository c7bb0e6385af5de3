/*
 * Caches the photo, name and time views of one like row so a recycled row skips findViewById.
 */
package com.netease.eplay.userinfo;

import android.widget.ImageView;
import android.widget.TextView;

class UserLikeViewHolder {

	final UserLikeAdapter owner;

	UserLikeViewHolder(UserLikeAdapter adapter) {
		owner = adapter;
	}

	ImageView photoView;
	TextView nameView;
	TextView timeView;
}
