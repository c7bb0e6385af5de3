/*
 * Click handler for a row's show button that asks the adapter to toggle that row's panel. getView
 * creates a fresh one on each bind, so the captured position matches the holder's current row.
 */
package com.netease.eplay.userinfo;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {
    final FriendRequestAdapter owner;
    private final int position;
    private final FriendRequestHolder holder;

    ExpandToggleListener(FriendRequestAdapter owner, int position, FriendRequestHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.owner.toggleExpanded(this.position, this.holder.hideLayout, this.holder.showButton);
    }
}
