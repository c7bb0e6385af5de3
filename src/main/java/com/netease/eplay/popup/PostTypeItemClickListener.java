package com.netease.eplay.popup;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a tap on a row. It reports the change from the old key to the new key, then stores the
 * new selection.
 */
class PostTypeItemClickListener implements AdapterView.OnItemClickListener {
	final PostTypePopup popup;

	PostTypeItemClickListener(PostTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popup.dismiss();
		// Positions are looked up in postTypes even in custom mode, where rows come from
		// displayTypes.
		int key = popup.postTypes.keyAt(position);
		String name = (String) popup.postTypes.valueAt(position);
		if (popup.listener != null) {
			popup.listener.onPostTypeChanged(popup.selectedKey, key, name);
		}
		// Updated after the callback, so onPostTypeChanged still sees the previous key in
		// selectedKey.
		popup.selectedKey = key;
		popup.selectedPosition = position;
	}

}
