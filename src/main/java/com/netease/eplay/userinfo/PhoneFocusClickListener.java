/*
 * Tapping the phone container dismisses a visible keyboard, or, when none is shown, focuses the
 * phone field and opens the keyboard for it.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.core.EPlayManager;

class PhoneFocusClickListener implements View.OnClickListener {
	final UserInfoEditView owner;

	PhoneFocusClickListener(UserInfoEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (EPlayManager.getInstance().isKeyboardShown())
			owner.hideKeyboard();
		else {
			owner.phoneInput.requestFocus();
			owner.showKeyboard(owner.phoneInput);
		}
	}

}
