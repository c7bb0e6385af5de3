/*
 * Like-success callback that increments the like count held on the reply object itself, so any
 * later read of that reply sees the updated total.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.view.OnLikeSuccessListener;

class ReplyLikeListener implements OnLikeSuccessListener {
    final PostContentAdapter owner;
    private final ReplyContent reply;

    ReplyLikeListener(PostContentAdapter owner, ReplyContent reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onLike() {
        reply.likeCount++;
    }
}
