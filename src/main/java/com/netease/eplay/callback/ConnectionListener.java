/*
 * Listener with four hooks: two indicator refreshes, an avatar refresh and a title change that
 * passes an integer id together with the title text.
 */
package com.netease.eplay.callback;

public abstract interface ConnectionListener {
	public abstract void refreshNewsIndicator();

	public abstract void onTitleChanged(int titleId, String title);

	public abstract void refreshAvatar();

	public abstract void updateRequestIndicator(boolean hide);
}
