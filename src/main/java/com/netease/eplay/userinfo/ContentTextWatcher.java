package com.netease.eplay.userinfo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the reply composer's "characters left" count in step with the text.
 */
class ContentTextWatcher implements TextWatcher {
    final ReplyView2 owner;

    ContentTextWatcher(ReplyView2 owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.remainCount -= count - before;
        owner.remainCountText.setText(String.valueOf(owner.remainCount));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
