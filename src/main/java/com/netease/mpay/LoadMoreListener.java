/*
 * When the list asks for more items, starts a remote fetch of older history. MessageListCallback
 * handles its outcome.
 */
package com.netease.mpay;

import com.netease.mpay.widget.pull2refresh.Pull2RefreshListeners;

class LoadMoreListener implements Pull2RefreshListeners.LoadListener {
    final GameMessagePresenter owner;

    LoadMoreListener(GameMessagePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoad() {
        new PrefetchTask(owner.activity, owner.requestParam, owner.userType, PrefetchTask.TaskType.FETCH_MORE_HISTORY_REMOTE, new MessageListCallback(this)).execute();
    }
}
