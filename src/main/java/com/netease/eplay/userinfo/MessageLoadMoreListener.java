/*
 * Fetches MessagePage's next page by incrementing the page's shared index first, then subscribing
 * a CheckUidRequest for the uid and that new index.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.request.CheckUidRequest;
import com.netease.eplay.view.OnLoadMoreListener;

class MessageLoadMoreListener implements OnLoadMoreListener {

	final MessagePage owner;

	MessageLoadMoreListener(MessagePage owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		owner.index++;
		CheckUidRequest msg = new CheckUidRequest(owner.checkUid, owner.index);
		owner.subscribe(msg);
	}
}
