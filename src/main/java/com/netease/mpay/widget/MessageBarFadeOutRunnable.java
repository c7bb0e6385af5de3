/*
 * Starts the bar's fade-out animation when the handler fires it after a message's display time.
 */
package com.netease.mpay.widget;

class MessageBarFadeOutRunnable implements Runnable {
	final MessageBar messageBar;
	
	MessageBarFadeOutRunnable(MessageBar messageBar) {
		this.messageBar = messageBar;
	}
    @Override
    public void run() {
        this.messageBar.alerterView.startAnimation(this.messageBar.outAnimation);
    }
}
