/*
 * Turns AbsListView scroll events into load-more requests. On each scroll it asks the listener
 * whether the visible range is near the end. If no load is in flight according to the helper's
 * shared loading flag, it sets that flag and hands the listener a token built around this scroll
 * listener.
 */
package com.netease.mpay.widget;

import android.widget.AbsListView;
import android.widget.AdapterView;

class AutoLoadScrollListener implements AbsListView.OnScrollListener {

    /**
     * The view given at construction, which is passed to isNearEnd instead of the callback's own
     * view argument.
     */
    final AdapterView view;
    final AutoLoadMore.LoadMoreHelper helper;
    final AutoLoadMore.LoadMoreHelper.LoadMoreListener listener;

    AutoLoadScrollListener(AutoLoadMore.LoadMoreHelper helper, AutoLoadMore.LoadMoreHelper.LoadMoreListener loadMoreListener, AdapterView view) {
        this.helper = helper;
        this.listener = loadMoreListener;
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 这里不需要处理
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // isNearEnd runs first, so it is called on every scroll event even while loading. A fling
        // sends many events, and only the first near-end one with loading false starts a load.
        if (listener.isNearEnd(this.view, firstVisibleItem, visibleItemCount, totalItemCount) && !helper.loading) {
            helper.loading = true;
            listener.onLoadMore(new BridgeListenerAdapter(this));
        }
    }
}
