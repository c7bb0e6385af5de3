/*
 * Passes each keyboard open or close result, with the keyboard height, to
 * PostReplyView.layoutImages so the landscape layout is resized.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.callback.ResultCallback;

class PostLayoutListener implements ResultCallback {
    final PostReplyView owner;

    PostLayoutListener(PostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean openKeyboard, int keyboardHeight) {
        this.owner.layoutImages(openKeyboard, keyboardHeight);
    }

}
