/*
 * Handles the accept, block and ignore buttons of one friend-request row, telling them apart by
 * view id.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.Friend;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.request.ToUidQuery;
import com.netease.eplay.request.ToUidReply;
import com.netease.eplay.request.ToUidSignal;
import com.netease.eplay.res.ViewIds;

class FriendRequestActionListener implements View.OnClickListener {
    final MainPage owner;
    Friend friend;

    FriendRequestActionListener(MainPage owner, Friend friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Accept only sends the request; the local list is left unchanged here.
        if (id == ViewIds.acceptBtn) {
            ToUidSignal signal = new ToUidSignal(this.friend.uid);
            this.owner.subscribe(signal);
        } else if (id == ViewIds.blockBtn) {
            // Block and ignore drop the contact locally right away, rebuild the shared list from
            // FriendManager, collapse, then notify.
            ToUidQuery query = new ToUidQuery(this.friend.uid);
            this.owner.subscribe(query);
            FriendManager.removeContact(this.friend.uid);
            this.owner.friends.clear();
            this.owner.friends.addAll(FriendManager.getContacts());
            // Collapsing before the refresh keeps a stale index from landing on a shifted row. For
            // example, if row 2 is expanded and row 1 is removed, the old row 3 becomes row 2 and
            // would otherwise open.
            this.owner.adapter.collapse();
            this.owner.adapter.notifyDataSetChanged();
        } else if (id == ViewIds.ignoreBtn) {
            ToUidReply reply = new ToUidReply(this.friend.uid);
            this.owner.subscribe(reply);
            FriendManager.removeContact(this.friend.uid);
            this.owner.friends.clear();
            this.owner.friends.addAll(FriendManager.getContacts());
            this.owner.adapter.collapse();
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
