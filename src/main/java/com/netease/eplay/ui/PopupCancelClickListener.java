/*
 * Click handler that closes the owning dialog's bucket popup without changing the current bucket.
 */
package com.netease.eplay.ui;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener{
	final ImageSelectDialog owner;
	
	PopupCancelClickListener(ImageSelectDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		this.owner.bucketPopup.dismiss();
	}
}
