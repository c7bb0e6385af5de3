/*
 * Handles the end of the fade-out. The oldest queued message is shown straight away; with an empty
 * queue, the bar is hidden and marked idle so the next message shows immediately. Start and repeat
 * events are ignored.
 */
package com.netease.mpay.widget;

import android.view.View;
import android.view.animation.Animation;

class MessageBarAnimationListener implements Animation.AnimationListener {
	final MessageBar messageBar;
	
	MessageBarAnimationListener(MessageBar messageBar) {
		this.messageBar = messageBar;
	}
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // poll returns null on an empty queue, which selects the idle branch.
        MessageBar.Message message = (MessageBar.Message)this.messageBar.pendingMessages.poll();
        if (message != null) {
            this.messageBar.showMessage(message);
        } else {
            this.messageBar.currentMessage = null;
            this.messageBar.alerterView.setVisibility(View.GONE);
            this.messageBar.isShowing = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
