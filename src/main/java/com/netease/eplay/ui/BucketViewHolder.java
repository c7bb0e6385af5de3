/*
 * Caches one bucket row's thumbnail, name and check-mark views so that BucketAdapter can skip
 * findViewById on recycled rows.
 */
package com.netease.eplay.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.view.RoundedImageView;

class BucketViewHolder{
	final BucketAdapter owner;
	
	BucketViewHolder(BucketAdapter owner){
		this.owner = owner;
	}
	
	RoundedImageView image;
	TextView name;
	ImageView checked;
}
