/*
 * Like-success callback that bumps the like count on the post object itself, so the next time
 * PostListAdapter binds that post its LikeView starts from the new total.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.OnLikeSuccessListener;

class PostLikeListener implements OnLikeSuccessListener {
    final PostListAdapter owner;
    private final PostContent post;

    PostLikeListener(PostListAdapter owner, PostContent post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    public void onLike() {
        post.likeCount++;
    }
}
