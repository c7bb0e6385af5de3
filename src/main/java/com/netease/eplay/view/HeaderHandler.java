package com.netease.eplay.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delayed work of MyListView on the main thread: message 1 resets the pull-to-refresh header once
 * the refresh has shown long enough; message 2 asks the load-more listener for the next page.
 */
class HeaderHandler extends Handler {
    final MyListView listView;

    HeaderHandler(MyListView listView, Looper looper) {
        super(looper);
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                listView.updateHeaderView();
                break;
            case 2:
                if (listView.loadmoreCallback != null) {
                    listView.loadmoreCallback.onLoadMore();
                }
                break;
        }
    }
}
