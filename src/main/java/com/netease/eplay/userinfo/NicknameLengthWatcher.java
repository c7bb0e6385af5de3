/*
 * Keeps the nickname within a measured width of 14 by removing the text just inserted whenever an
 * edit pushes it over the limit.
 */
package com.netease.eplay.userinfo;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.eplay.res.TextWidthUtils;

class NicknameLengthWatcher implements TextWatcher {

	private static final int MAX_NICKNAME_LENGTH = 14;

	final UserInfoEditView owner;

	private int changeCount;
	private int changeStart;

	NicknameLengthWatcher(UserInfoEditView owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Undo the latest edit when the nickname gets too long
		int length = TextWidthUtils.measureWidth(s);
		if (length > MAX_NICKNAME_LENGTH)
			s.delete(changeStart, changeStart + changeCount);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Records the inserted range: pasting "ab" at position 3 records 3 and 2, so an overlong
		// result deletes positions 3 to 5. The delete re-enters with an insert count of 0, which
		// removes nothing more.
		changeStart = start;
		changeCount = after;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
