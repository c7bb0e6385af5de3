/*
 * Opens the bucket popup. It refreshes media data if stale and gives the adapter a fresh album
 * list. It shows the popup at the window top, offset down by the button height plus 5 pixels, and
 * swaps the button's arrow icon, which PopupArrowResetListener restores on dismiss.
 */
package com.netease.eplay.ui;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.netease.eplay.media.MediaManager;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DrawableIds;

class BucketToggleClickListener implements View.OnClickListener{
	final ImageSelectDialog owner;
	private final Button btn;
	BucketToggleClickListener(ImageSelectDialog owner, Button button){
		this.owner = owner;
		this.btn = button;
	}
	
	@Override
	public void onClick(View v) {
		MediaManager mgr = MediaManager.getInstance();
		mgr.refreshIfStale();
		this.owner.buckets = mgr.getAlbumList();
		this.owner.bucketAdapter.notifyDataSetChanged();
		
		this.owner.bucketPopup.showAtLocation(btn, Gravity.TOP, 0, btn.getHeight() + 5);
		
		Drawable draw = AppResources.getDrawable2(DrawableIds.eplay_image_hide);
		// setCompoundDrawables uses the drawable's bounds as given, so they are set to its
		// intrinsic size first.
		draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
		btn.setCompoundDrawables(null, null, draw, null);
	}
}
