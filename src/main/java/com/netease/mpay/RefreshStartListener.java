/*
 * When a refresh starts, sets the header text to the refreshing message and fetches new messages.
 * RefreshCompleteCallback then completes the refresh and resets the list.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.TextView;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshListeners;

class RefreshStartListener implements Pull2RefreshListeners.RefreshListener {
    final GameMessagePresenter owner;

    RefreshStartListener(GameMessagePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(View header) {
        ((TextView) header.findViewById(R.id.netease_mpay__login_game_message_refresh_text)).setText(R.string.netease_mpay__login_in_refreshing);
        new PrefetchTask(owner.activity, owner.requestParam, owner.userType, PrefetchTask.TaskType.FETCH_NEW, new RefreshCompleteCallback(this)).execute();
    }
}
