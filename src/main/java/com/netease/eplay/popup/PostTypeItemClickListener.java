/*
 * Handles a tap on a post-type row: it closes the popup, reads that row's key and name, tells the
 * listener, and records the pick as the new selection.
 */
package com.netease.eplay.popup;

import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

class PostTypeItemClickListener implements AdapterView.OnItemClickListener {
	final PostTypePopup popup;

	PostTypeItemClickListener(PostTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popup.dismiss();
		// Positions index the list the rows come from: displayTypes in custom mode.
		SparseArray types = popup.customMode ? popup.displayTypes : popup.postTypes;
		int key = types.keyAt(position);
		String name = (String) types.valueAt(position);
		if (popup.listener != null) {
			popup.listener.onPostTypeChanged(popup.selectedKey, key, name);
		}
		// Updated after the callback, so the listener receives the previous key as its first
		// argument.
		popup.selectedKey = key;
		popup.selectedPosition = position;
	}

}
