/*
 * Caches a recommendation row's child views so RecommendAdapter can rebind recycled rows without
 * repeated lookups.
 */
package com.netease.eplay.userinfo;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RecommendViewHolder{
	final RecommendAdapter adapter;
	ImageView photo;
	TextView nameText;
	CheckBox checkBox;
	
	RecommendViewHolder(RecommendAdapter adapter){
		this.adapter = adapter;
	}
}
