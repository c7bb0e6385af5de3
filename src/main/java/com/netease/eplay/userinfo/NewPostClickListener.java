/*
 * Handler for the new-post button of PostListView: when the user is logged in it opens the
 * new-post page if the ban has ended, and otherwise shows the forbid toast; without a login it
 * does nothing.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.core.LoginManager;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.ui.PageRouter;
import com.netease.eplay.res.StringIds;

class NewPostClickListener implements View.OnClickListener {
    final PostListView owner;

    NewPostClickListener(PostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (LoginManager.getInstance().isLoginSucceeded()) {
            // allowed only when the ban end time is known and has already passed
            if (FriendManager.getSelfInfo().forbidEndTime != -1 && System.currentTimeMillis() / 1000 > FriendManager.getSelfInfo().forbidEndTime) {
                PageRouter.openNewPostPage();
            } else {
                owner.showToastResource(StringIds.etoast_send_post_or_reply_forbid);
            }
        }
    }
}
