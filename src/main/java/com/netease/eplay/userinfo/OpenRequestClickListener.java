/*
 * Retry action for the profile page: when the owner has a current user, it subscribes a new
 * CheckUidRequest2 built from that user's checkUid, as initViews does on first load; with no user
 * the click does nothing.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.CheckUidRequest2;

class OpenRequestClickListener implements View.OnClickListener {
	final ProfilePage owner;

	OpenRequestClickListener(ProfilePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentUser != null) {
			CheckUidRequest2 request = new CheckUidRequest2(owner.currentUser.checkUid);
			owner.subscribe(request);
		}
	}
}
