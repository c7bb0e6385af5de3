/*
 * Caches the text view of a section title row for FriendListAdapter.
 */
package com.netease.eplay.userinfo;

import android.widget.TextView;

class TitleViewHolder {
	final FriendListAdapter adapter;
	TextView titleText;

	TitleViewHolder(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
}
