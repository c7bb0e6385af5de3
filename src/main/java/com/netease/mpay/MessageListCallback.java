/*
 * Receives the results of loading more messages for the presenter behind a load-more listener.
 * Every outcome except completion first closes the pull-to-load state; success appends the rows
 * and nudges the list down, errors show the text, and a retry ends the presenter.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.ArrayList;

class MessageListCallback implements PrefetchTask.LoadCallback {

    final LoadMoreListener host;

    MessageListCallback(LoadMoreListener host) {
        this.host = host;
    }

    @Override
    public void onLoadError(String err) {
        // The loading state is closed before the error text is shown, so the list stops waiting
        // even when loading fails.
        host.owner.refreshList.completeLoad();
        host.owner.loadingView.showMessage(err);
    }

    @Override
    public void onLoadComplete() {

    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadSucceeded(ArrayList list) {
        // 刷新成功
        host.owner.refreshList.completeLoad();
        // New rows are appended after the existing ones instead of replacing them.
        host.owner.applyMessages(
                host.owner.messageAdapter,
                list,
                GameMessagePresenter.MessageLoadMode.APPEND_LIST
        );
        // Scrolls one row past the last visible one only if that row exists: last visible 9 with
        // 15 rows scrolls to 10. smoothScrollToPosition needs API 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && host.owner.listView.getLastVisiblePosition() + 1 < host.owner.listView.getCount()) {
            host.owner.listView.smoothScrollToPosition(host.owner.listView.getLastVisiblePosition() + 1);
        }
    }

    @Override
    public void onRetry() {
        // A retry request closes the presenter with its result instead of loading again.
        host.owner.finishWithResult();
    }

}
