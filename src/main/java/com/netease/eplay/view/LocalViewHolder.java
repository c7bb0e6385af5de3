/*
 * Row tag for the local grid, caching the image and selector views so recycled rows skip
 * findViewById.
 */
package com.netease.eplay.view;

import android.widget.ImageButton;
import android.widget.ImageView;

class LocalViewHolder {
    public ImageView imageView;
    public ImageButton selectorButton;
    final LocalImageAdapter adapter;

    LocalViewHolder(LocalImageAdapter adapter) {
        this.adapter = adapter;
    }
}
