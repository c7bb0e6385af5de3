/*
 * Raises the post's local like count when a like succeeds, so that the next bind of the post row
 * shows the new number.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.OnLikeSuccessListener;

class PostLikeSuccessListener implements OnLikeSuccessListener {

    private  final PostContent post;
    final PostContentAdapter adapter;

    PostLikeSuccessListener(PostContentAdapter adapter, PostContent post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onLike() {
        post.likeCount++;
    }
}
