/*
 * Opens the post page for one featured tile in the home gallery, passing the post's id and false.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.ui.PageRouter;

class PostClickListener implements View.OnClickListener {
    final HomeFeedView home;
    private final PostContent content;

    PostClickListener(HomeFeedView view, PostContent postContent) {
        content = postContent;
        home = view;
    }

    @Override
    public void onClick(View v) {
        PageRouter.openPostPage(content.id, false);
    }
}
