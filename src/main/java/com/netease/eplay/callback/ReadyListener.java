/*
 * Listener with two no-argument hooks, one for readiness and one for closing.
 */
package com.netease.eplay.callback;

public abstract interface ReadyListener {
	public abstract void onReady();

	public abstract void onClosed();
}
