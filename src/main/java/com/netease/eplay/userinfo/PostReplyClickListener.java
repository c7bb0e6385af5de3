/*
 * Opens the reply page for the post when its reply button is tapped, unless the user is barred
 * from replying.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.ui.PageRouter;
import com.netease.eplay.res.StringIds;

class PostReplyClickListener implements View.OnClickListener {

    private final PostContent post;
    final PostContentAdapter adapter;

    PostReplyClickListener(PostContentAdapter adapter, PostContent post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        // Times are compared in epoch seconds; a forbidEndTime of -1, or one that has not yet
        // passed, shows the forbid toast through the detail view and stops here.
        if (FriendManager.getSelfInfo().forbidEndTime == -1 || System.currentTimeMillis()/1000 <= FriendManager.getSelfInfo().forbidEndTime){
            adapter.detailView.showToastResource(StringIds.etoast_send_post_or_reply_forbid);
            return;
        }
        PageRouter.openReplyPage(post.id, post.type);
    }
}
