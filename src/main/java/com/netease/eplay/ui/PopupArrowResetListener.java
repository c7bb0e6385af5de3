/*
 * When the bucket popup is dismissed, puts back the arrow icon that BucketToggleClickListener
 * swapped when opening it.
 */
package com.netease.eplay.ui;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.PopupWindow;

import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DrawableIds;

class PopupArrowResetListener implements PopupWindow.OnDismissListener{
	final ImageSelectDialog owner;
	private final Button btn;
	
	PopupArrowResetListener(ImageSelectDialog owner, Button button){
		this.owner = owner;
		this.btn = button;
	}
	
	@Override
	public void onDismiss() {
		Drawable draw = AppResources.getDrawable2(DrawableIds.eplay_image_show);
		// The bounds are set to the intrinsic size because setCompoundDrawables draws with the
		// bounds as they stand.
		draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
		btn.setCompoundDrawables(null, null, draw, null);
	}
}
