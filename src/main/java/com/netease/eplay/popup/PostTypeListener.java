/*
 * Callbacks the post-type popup raises for changes, selections and dismissal.
 */
package com.netease.eplay.popup;

public interface PostTypeListener {
	void onPostTypeChanged(int previousType, int pickedType, String pickedName);

	void onPostTypeSelected(int type, String label);

	void onPopupDismissed();
}
