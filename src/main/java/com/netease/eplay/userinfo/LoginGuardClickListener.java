/*
 * Tapping the row it is attached to only dismisses a visible keyboard; with no keyboard shown the
 * tap does nothing.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.core.EPlayManager;

class LoginGuardClickListener implements View.OnClickListener {
	final UserInfoEditView owner;

	LoginGuardClickListener(UserInfoEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (EPlayManager.getInstance().isKeyboardShown()) {
			owner.hideKeyboard();
		}
	}

}
