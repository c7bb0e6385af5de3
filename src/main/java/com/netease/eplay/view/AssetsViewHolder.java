/*
 * Stored as a convertView tag so recycled cells reach their image and selector without
 * findViewById.
 */
package com.netease.eplay.view;

import android.widget.ImageButton;
import android.widget.ImageView;

class AssetsViewHolder {
    public ImageView imageView;
    public ImageButton selectorButton;
    final AssetsImageAdapter adapter;

    AssetsViewHolder(AssetsImageAdapter adapter) {
        this.adapter = adapter;
    }
}
