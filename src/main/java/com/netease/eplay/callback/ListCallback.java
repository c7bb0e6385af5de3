/*
 * Callback that hands an array of strings over in one call.
 */
package com.netease.eplay.callback;

public interface ListCallback {
	public void onListReceived(String[] nicknameList);
}
