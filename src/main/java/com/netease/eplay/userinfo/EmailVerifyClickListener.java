/*
 * Tapping the email title row dismisses a visible keyboard; only when no keyboard is shown does it
 * open the about page through the router.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.ui.PageRouter;

class EmailVerifyClickListener implements View.OnClickListener {
	final UserInfoEditView owner;

	EmailVerifyClickListener(UserInfoEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (EPlayManager.getInstance().isKeyboardShown())
			owner.hideKeyboard();
		else {
			PageRouter.openAboutPage();
		}
	}

}
