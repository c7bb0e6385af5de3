/*
 * Tapping the phone title row dismisses a visible keyboard; only when no keyboard is shown does it
 * open the rank page through the router.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.ui.PageRouter;

class PhoneVerifyClickListener implements View.OnClickListener {
	final UserInfoEditView owner;

	PhoneVerifyClickListener(UserInfoEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (EPlayManager.getInstance().isKeyboardShown())
			owner.hideKeyboard();
		else {
			PageRouter.openRankPage();
		}
	}

}
