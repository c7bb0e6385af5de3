/*
 * A Runnable that the detail view posts to its message queue, so that the adapter refresh runs
 * later on the UI thread.
 */
package com.netease.eplay.userinfo;

class NotifyDataSetChangedTask implements Runnable {

    final PostDetailView detailView;

    NotifyDataSetChangedTask(PostDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void run() {
        detailView.adapter.notifyDataSetChanged();
    }
}
