package com.netease.eplay.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.UserLike;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.ui.PageRouter;

/**
 * Opens the settings page for a friend's row and the profile page for anyone else, keyed by the
 * liker's uid.
 */
class UserLikeItemClickListener implements AdapterView.OnItemClickListener {

	final TopicPage owner;

	UserLikeItemClickListener(TopicPage page) {
		this.owner = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserLike like = (UserLike) parent.getItemAtPosition(position);
		// Null rows, which may be header or footer positions, are ignored.
		if (like != null) {
			if (FriendManager.isSelfId(like.uid)) {
				PageRouter.openSettingsPage(false);
			} else {
				PageRouter.openArticlePage(like.uid);
			}
		}
	}
}
