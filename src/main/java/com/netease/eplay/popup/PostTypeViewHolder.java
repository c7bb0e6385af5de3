/*
 * Holds a recycled row's background frame and label, so getView skips repeated findViewById
 * lookups.
 */
package com.netease.eplay.popup;

import android.widget.FrameLayout;
import android.widget.TextView;

class PostTypeViewHolder {
	final PostTypeAdapter adapter;
	FrameLayout background;
	TextView label;

	PostTypeViewHolder(PostTypeAdapter adapter) {
		this.adapter = adapter;
	}
}
