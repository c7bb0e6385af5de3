/*
 * Opens the reply page for the loaded post when the new-reply button is tapped, unless the user's
 * forbid time blocks replying.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.ui.PageRouter;
import com.netease.eplay.res.StringIds;

class NewReplyClickListener implements View.OnClickListener{
    final PostDetailView detailView;
    NewReplyClickListener(PostDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        // Any exception during the check or the navigation is logged, and the click then does
        // nothing.
        try {
            // Clicks that come before the first page arrives are ignored, because postContent is
            // still null.
            if(detailView.postContent != null) {
                // Times are compared in epoch seconds; a forbidEndTime of -1, or one that has not
                // yet passed, shows the forbid toast and stops here.
                if (FriendManager.getSelfInfo().forbidEndTime == -1 || System.currentTimeMillis()/1000 <= FriendManager.getSelfInfo().forbidEndTime){
                    detailView.showToastResource(StringIds.etoast_send_post_or_reply_forbid);
                    return;
                }
                PageRouter.openReplyPage(detailView.postContent.id, detailView.postContent.type);
            }
        } catch (Exception e) {
            EplayLog.error(e);
        }
    }
}
