/*
 * Fetches TopicPage's next page by incrementing the page's shared index first, then subscribing a
 * CheckUidIndexMessage for the uid and that new index.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.request.CheckUidIndexMessage;
import com.netease.eplay.view.OnLoadMoreListener;

class TopicLoadMoreListener implements OnLoadMoreListener {

	final TopicPage owner;

	TopicLoadMoreListener(TopicPage owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		owner.index++;
		CheckUidIndexMessage msg = new CheckUidIndexMessage(owner.checkUid, owner.index);
		owner.subscribe(msg);
	}
}
