/*
 * Caches the child views of one PostListAdapter2 row and the key of the post it shows. singleImage
 * is set for landscape picture rows, imageViews for portrait picture rows, and postId is assigned
 * at the end of each full bind.
 */
package com.netease.eplay.userinfo;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.view.SquareImageView;

class ViewHolder2 {
	final PostListAdapter2 adapter;

	String postId;
	ImageView singleImage;
	SquareImageView[] imageViews;

	ImageView userPhoto;
	TextView userName;
	TextView passTime;
	TextView contentText;

	ViewHolder2(PostListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
