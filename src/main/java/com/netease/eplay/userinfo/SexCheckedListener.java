/*
 * Any change of the checked sex button dismisses the keyboard; the selection itself is read only
 * when saving.
 */
package com.netease.eplay.userinfo;

import android.widget.RadioGroup;

class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final UserInfoEditView owner;

	SexCheckedListener(UserInfoEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		owner.hideKeyboard();
	}

}
