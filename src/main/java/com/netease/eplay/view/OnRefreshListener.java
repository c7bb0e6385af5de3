/*
 * One-method callback, onRefresh, taking no arguments and returning nothing.
 */
package com.netease.eplay.view;

public interface OnRefreshListener {
    void onRefresh();
}
