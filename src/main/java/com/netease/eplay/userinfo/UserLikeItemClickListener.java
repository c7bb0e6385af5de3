package com.netease.eplay.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.UserLike;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.ui.PageRouter;

/**
 * Opens the settings page for a friend's row and the profile page for anyone else, keyed by the
 * like's sequence value.
 */
class UserLikeItemClickListener implements AdapterView.OnItemClickListener {

	final TopicPage owner;

	UserLikeItemClickListener(TopicPage page) {
		this.owner = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserLike comment = (UserLike) parent.getItemAtPosition(position);
		// Null rows, which may be header or footer positions, are ignored.
		if (comment != null) {
			if (FriendManager.isSelfId(comment.sequence)) {
				PageRouter.openSettingsPage(false);
			} else {
				PageRouter.openArticlePage(comment.sequence);
			}
		}
	}
}
