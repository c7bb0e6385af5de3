/*
 * Tapping the nickname title row dismisses a visible keyboard, or, when none is shown, focuses the
 * nickname field and opens the keyboard for it.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.core.EPlayManager;

class NicknameFocusClickListener implements View.OnClickListener {
	final UserInfoEditView owner;

	NicknameFocusClickListener(UserInfoEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (EPlayManager.getInstance().isKeyboardShown())
			owner.hideKeyboard();
		else {
			owner.nicknameInput.requestFocus();
			owner.showKeyboard(owner.nicknameInput);
		}
	}

}
