/*
 * Sets the refresh header text to the refreshing message when the header reports completion. This
 * is the same text RefreshStartListener sets when a refresh starts.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.TextView;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshListeners;

class RefreshingText implements Pull2RefreshListeners.HeaderCompleteListener {
    final GameMessagePresenter owner;

    RefreshingText(GameMessagePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderComplete(View header) {
        ((TextView) header.findViewById(R.id.netease_mpay__login_game_message_refresh_text)).setText(R.string.netease_mpay__login_in_refreshing);
    }
}
