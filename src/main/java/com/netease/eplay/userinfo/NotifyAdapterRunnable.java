/*
 * Runnable that tells the owning PostListView's adapter its data changed; PostListView posts it
 * from onAttachedToWindow so the refresh runs later on the UI thread.
 */
package com.netease.eplay.userinfo;

class NotifyAdapterRunnable implements Runnable {
    final PostListView owner;

    NotifyAdapterRunnable(PostListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
    }
}//end --> class NotifyAdapterRunnable
