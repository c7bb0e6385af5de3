/*
 * Retry handler shown by PostListView when a page load fails with no posts on screen: it sends the
 * same two requests as initView, page 0 of the forum's posts and the theme count.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.ThemeTypeMessage;
import com.netease.eplay.request.TypeIndexMessage;

class RetryLoadListener implements View.OnClickListener {
    final PostListView owner;

    RetryLoadListener(PostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TypeIndexMessage indexRequest = new TypeIndexMessage(owner.forumId, 0);
        owner.subscribe(indexRequest);
        ThemeTypeMessage typeRequest = new ThemeTypeMessage(owner.forumId);
        owner.subscribe(typeRequest);
    }
}
