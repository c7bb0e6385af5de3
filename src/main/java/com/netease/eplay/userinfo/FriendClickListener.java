/*
 * Opens the article page for a recommended friend's uid when that friend's avatar in the home feed
 * strip is clicked.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.Friend;
import com.netease.eplay.ui.PageRouter;

class FriendClickListener implements View.OnClickListener {
    final HomeFeedView home;
    private final Friend friend;

    FriendClickListener(HomeFeedView view, Friend friendItem) {
        home = view;
        friend = friendItem;
    }

    @Override
    public void onClick(View v) {
        PageRouter.openArticlePage(friend.uid);
    }
}
