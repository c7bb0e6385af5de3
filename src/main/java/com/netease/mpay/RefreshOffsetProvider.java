/*
 * Gives the pull-to-refresh list the top position of the refresh text inside the given header
 * view, and the list uses that value as its offset.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.pull2refresh.Pull2RefreshList;

class RefreshOffsetProvider implements Pull2RefreshList.OffsetProvider {
    final GameMessagePresenter owner;

    RefreshOffsetProvider(GameMessagePresenter owner) {
        this.owner = owner;
    }

    @Override
    public int getOffset(View view) {
        return view.findViewById(R.id.netease_mpay__login_game_message_refresh_text).getTop();
    }
}
