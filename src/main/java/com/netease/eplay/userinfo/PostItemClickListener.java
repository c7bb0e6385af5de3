package com.netease.eplay.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.ui.PageRouter;

/**
 * Opens the chat page for the tapped carousel post.
 */
class PostItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFeedView home;

    PostItemClickListener(HomeFeedView view) {
        home = view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The carousel reports the raw position while the adapter wraps with a modulo, so the
        // position is wrapped the same way here.
        int size = home.posts.size();
        if (size > 0) {
            PostContent post = (PostContent) home.posts.get(position % size);
            PageRouter.openPostPage(post.id, false);
        }
    }
}
