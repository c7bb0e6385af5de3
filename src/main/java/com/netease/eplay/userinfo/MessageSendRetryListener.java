/*
 * Retry action used when a MessagePage list request fails to send; it re-requests the page at the
 * owner's current index unchanged.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.CheckUidRequest;

class MessageSendRetryListener implements View.OnClickListener {

	final MessagePage owner;

	MessageSendRetryListener(MessagePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		CheckUidRequest msg = new CheckUidRequest(owner.checkUid, owner.index);
		owner.subscribe(msg);
	}
}
