/*
 * Passes keyboard callbacks (orientation flag and keyboard height) straight to
 * ReplyView2.adjustLayout; ReplyView2 registers it only in landscape.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.callback.ResultCallback;

class ReplyKeyboardListener implements ResultCallback {
    final ReplyView2 replyView;

    ReplyKeyboardListener(ReplyView2 replyView2) {
        this.replyView = replyView2;
    }

    @Override
    public void onResult(boolean landscape, int keyboardHeight) {
        replyView.adjustLayout(landscape, keyboardHeight);

    }

}
