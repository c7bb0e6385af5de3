/*
 * Retry action used when a MessagePage list reply fails to arrive; it re-requests the page at the
 * owner's current index without changing it.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.CheckUidRequest;

class MessageRecvRetryListener implements View.OnClickListener {

	final MessagePage owner;

	MessageRecvRetryListener(MessagePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		CheckUidRequest msg = new CheckUidRequest(owner.checkUid, owner.index);
		owner.subscribe(msg);
	}
}
