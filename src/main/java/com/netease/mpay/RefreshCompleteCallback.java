/*
 * Completes the pull-to-refresh and replaces the list with the freshly fetched items. On error it
 * completes the refresh and shows the message; a retry finishes the screen with result code 3.
 */
package com.netease.mpay;

import java.util.ArrayList;

class RefreshCompleteCallback implements PrefetchTask.LoadCallback {
    final RefreshStartListener owner;

    RefreshCompleteCallback(RefreshStartListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSucceeded(ArrayList result) {
        owner.owner.refreshList.completeRefresh();
        // An empty result leaves the old items, because applyMessages returns early.
        owner.owner.applyMessages(owner.owner.messageAdapter, result, GameMessagePresenter.MessageLoadMode.RESET);
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadError(String errorMessage) {
        owner.owner.refreshList.completeRefresh();
        owner.owner.loadingView.showMessage(errorMessage);
    }

    @Override
    public void onRetry() {
        owner.owner.finishWithResult();
    }
}
