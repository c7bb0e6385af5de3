/*
 * Click handler for the landscape request header on ProfilePage. Any tap opens the main page
 * through PageRouter, and the owner is only held.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.ui.PageRouter;

class RequestHeaderClickListener implements View.OnClickListener {
	final ProfilePage owner;

	RequestHeaderClickListener(ProfilePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PageRouter.openMainPage();
	}
}
