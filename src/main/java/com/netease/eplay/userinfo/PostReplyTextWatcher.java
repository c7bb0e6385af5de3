package com.netease.eplay.userinfo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the post composer's "characters left" count in step with the text.
 */
class PostReplyTextWatcher implements TextWatcher {
    final PostReplyView owner;

    PostReplyTextWatcher(PostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.remainCountView.setText(String.valueOf(owner.textLimit - s.length()));
    }
}
