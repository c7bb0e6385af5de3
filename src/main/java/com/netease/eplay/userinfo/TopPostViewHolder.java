/*
 * Holds a top-post row's title view and the id of the post it shows, which getTopPostView compares
 * to skip rebinding.
 */
package com.netease.eplay.userinfo;

import android.widget.TextView;

class TopPostViewHolder {
    TextView textTitle;

    long postId;
    final PostListAdapter owner;

    TopPostViewHolder(PostListAdapter owner) {
        this.owner = owner;
    }
}//end --> class TopPostViewHolder
