/*
 * One-method callback, onLoadMore, taking no arguments and returning nothing.
 */
package com.netease.eplay.view;

public interface OnLoadMoreListener {
    void onLoadMore();
}
