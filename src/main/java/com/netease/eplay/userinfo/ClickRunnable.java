/*
 * Wraps a click so it can run later as a Runnable: run calls the stored listener's onClick with
 * the stored view, and the owner is only held.
 */
package com.netease.eplay.userinfo;

import android.view.View;

class ClickRunnable implements Runnable {
	final DelayedClickListener owner;

	private final View.OnClickListener listener;
	private final View view;

	ClickRunnable(DelayedClickListener owner, View.OnClickListener listener, View view) {
		this.owner = owner;
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void run() {
		listener.onClick(view);
	}
}
