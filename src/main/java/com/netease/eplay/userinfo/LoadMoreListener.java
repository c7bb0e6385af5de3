/*
 * Handles the list's load-more callback by subscribing a page request for the view's post at its
 * current pageIndex, which the view advances only after a full page arrives.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.request.PageRequest;
import com.netease.eplay.view.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {

    final PostDetailView detailView;

    LoadMoreListener(PostDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onLoadMore() {
        PageRequest r = new PageRequest(detailView.postId, detailView.pageIndex);
        detailView.subscribe(r);
    }
}
