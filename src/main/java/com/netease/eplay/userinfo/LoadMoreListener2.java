/*
 * Load-more callback for PostListView: it advances the view's page index and subscribes a
 * TypeIndexMessage for that page of the view's forum.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.request.TypeIndexMessage;
import com.netease.eplay.view.OnLoadMoreListener;

class LoadMoreListener2 implements OnLoadMoreListener {
    final PostListView owner;

    LoadMoreListener2(PostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; PostListView decrements it again when that page comes
        // back empty or the send fails.
        owner.pageIndex++;
        TypeIndexMessage indexRequest = new TypeIndexMessage(owner.forumId, owner.pageIndex);
        owner.subscribe(indexRequest);
    }
}//end --> class LoadMoreListener2
