/*
 * Opens the article page for the uid of the tapped friend row, looked up through the owner's
 * ListView. A null item, which the adapter returns past the list end, is ignored.
 */
package com.netease.eplay.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.ui.PageRouter;

class FriendItemClickListener2 implements AdapterView.OnItemClickListener {
    final MainPage owner;

    FriendItemClickListener2(MainPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Friend friend = (Friend) this.owner.listView.getItemAtPosition(position);
        if (friend != null) {
            PageRouter.openArticlePage(friend.uid);
        }
    }
}
