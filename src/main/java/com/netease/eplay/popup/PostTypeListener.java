package com.netease.eplay.popup;

/**
 * Callbacks from PostTypePopup, for selection, change and dismissal.
 */
public interface PostTypeListener {
	void onPostTypeChanged(int no1, int no2, String label);

	void onPostTypeSelected(int no, String label);

	void onPopupDismissed();
}
