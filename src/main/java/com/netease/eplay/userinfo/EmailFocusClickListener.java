/*
 * Tapping the email container dismisses a visible keyboard, or, when none is shown, focuses the
 * email field and opens the keyboard for it.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.core.EPlayManager;

class EmailFocusClickListener implements View.OnClickListener {
	final UserInfoEditView owner;

	EmailFocusClickListener(UserInfoEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (EPlayManager.getInstance().isKeyboardShown())
			owner.hideKeyboard();
		else {
			owner.emailInput.requestFocus();
			owner.showKeyboard(owner.emailInput);
		}
	}

}
