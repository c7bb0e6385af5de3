/*
 * Holds the child views of one post row built by PostListAdapter.getPostView, plus the key of the
 * post last bound to it, which getPostView compares to skip rebinding.
 */
package com.netease.eplay.userinfo;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostViewHolder2 {
    /**
     * Set only for portrait image rows, and imageSingle only for landscape ones; text rows leave
     * both null.
     */
    SquareImageView[] imageViews;
    ImageView imageSingle;

    ImageView imageUserPhoto;
    TextView textUserName;
    TextView textPassTime;
    ReplyView replyView;
    LikeView likeView;
    TextView textContent;
    ReadView readView;
    ImageView imageBadge;

    String contentKey;
    final PostListAdapter owner;

    PostViewHolder2(PostListAdapter owner) {
        this.owner = owner;
    }
}
