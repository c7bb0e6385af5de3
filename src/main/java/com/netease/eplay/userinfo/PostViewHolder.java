/*
 * Holds the photo, name, reply and content views of one carousel row; PostAdapter.getView stores
 * it as the row's tag for reuse.
 */
package com.netease.eplay.userinfo;

import android.widget.TextView;

import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.RoundedImageView;

class PostViewHolder {
    public RoundedImageView photo;
    public TextView nameView;
    public ReplyView replyView;
    public TextView contentView;
    final PostAdapter adapter;

    PostViewHolder(PostAdapter adapter) {
        this.adapter = adapter;
    }
}
