/*
 * Click handler for replying to a reply: if the user's ban has ended it opens the reply page with
 * the reply id and the type of the post shown in the owner's detail view, and otherwise shows the
 * forbid toast through that view.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.ui.PageRouter;
import com.netease.eplay.res.StringIds;

class ReplyPostClickListener implements View.OnClickListener {
    final PostContentAdapter owner;
    private final ReplyContent reply;

    ReplyPostClickListener(PostContentAdapter owner, ReplyContent reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // allowed only when the ban end time is known and has already passed
        if (FriendManager.getSelfInfo().forbidEndTime != -1 && System.currentTimeMillis() / 1000 > FriendManager.getSelfInfo().forbidEndTime) {
            PageRouter.openReplyPage(reply.id, owner.detailView.postContent.type);
        } else {
            owner.detailView.showToastResource(StringIds.etoast_send_post_or_reply_forbid);
        }
    }
}
