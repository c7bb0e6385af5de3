/*
 * Caches a pending-request row's views, including the action buttons and the expandable hideLayout
 * with its toggle, so FriendListAdapter can rebind recycled rows.
 */
package com.netease.eplay.userinfo;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RequestViewHolder {
	final FriendListAdapter adapter;
	ImageView photo;
	TextView nameText;
	Button acceptButton;
	Button blockButton;
	Button ignoreButton;
	ImageButton showButton;
	RelativeLayout hideLayout;

	RequestViewHolder(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
}
