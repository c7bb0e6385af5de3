/*
 * Retry action for the full-screen failure view after a send error, shown only before any post is
 * loaded, so it requests page 0 again.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.PageRequest;

class RetryLoadClickListener implements View.OnClickListener {

    final PostDetailView detailView;

    RetryLoadClickListener(PostDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        PageRequest r = new PageRequest(detailView.postId, detailView.pageIndex);
        detailView.subscribe(r);
    }
}
