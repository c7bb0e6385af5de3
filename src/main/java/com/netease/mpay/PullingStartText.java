/*
 * Sets the refresh header's text to the pull-to-refresh prompt when the user starts pulling the
 * message list.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.TextView;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshListeners;

class PullingStartText implements Pull2RefreshListeners.StartPullingListener {
    final GameMessagePresenter owner;

    PullingStartText(GameMessagePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onStartPulling(View header) {
        ((TextView) header.findViewById(R.id.netease_mpay__login_game_message_refresh_text)).setText(R.string.netease_mpay__login_pull2refresh);
    }
}
