/*
 * Shows the post-type popup just under the owner's send button, run after a delay in landscape.
 * The popup is shifted left by its own width so its right edge meets the button's, and its list
 * height is capped at the content height minus the label height and the button's bottom.
 */
package com.netease.eplay.userinfo;

import android.graphics.Rect;
import android.os.Build;

import com.netease.eplay.res.ScreenLayout;

class PostTypePopupRunnable implements Runnable {
    final PostReplyView owner;

    PostTypePopupRunnable(PostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        this.owner.sendButton.getGlobalVisibleRect(rect);
        int offsetX = rect.right - this.owner.typePopup.getWidth();
        int offsetY = rect.bottom;
        int height = ScreenLayout.getContentSize().getHeight() - ScreenLayout.getLabelSize().getHeight() - offsetY;
        this.owner.typePopup.setListMaxHeight(height);
        if (Build.VERSION.SDK_INT >= 14) {
            this.owner.typePopup.showAtLocation(this.owner.sendButton, 51, offsetX, offsetY);
        } else {
            this.owner.typePopup.showAtLocation(this.owner.sendButton, 8388659, offsetX, offsetY);
        }

    }
}
