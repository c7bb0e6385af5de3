/*
 * Retry action for TopicPage: each click re-subscribes a CheckUidIndexMessage for the owner's uid
 * at its current index, leaving index unchanged.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.CheckUidIndexMessage;

class TopicRetryListener implements View.OnClickListener {

	final TopicPage owner;

	TopicRetryListener(TopicPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		CheckUidIndexMessage msg = new CheckUidIndexMessage(owner.checkUid, owner.index);
		owner.subscribe(msg);
	}

}
