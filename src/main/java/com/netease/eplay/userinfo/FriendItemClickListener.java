/*
 * Handles taps on the profile page's friend list: the item at the tapped position is read from the
 * owner's ListView, and if it is a non-null Friend, PageRouter opens the article page for that
 * friend's uid.
 */
package com.netease.eplay.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.ui.PageRouter;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final ProfilePage owner;

	FriendItemClickListener(ProfilePage owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading through the ListView rather than the adapter keeps positions right when the
		// landscape request header is added, since the position counts header rows and a header
		// row yields a null item.
		Friend friend = (Friend) owner.listView.getItemAtPosition(position);

		if (friend != null) {
			PageRouter.openArticlePage(friend.uid);

		}
	}
}
