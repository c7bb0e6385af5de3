/*
 * Forwards a tap on a grid image to the owning ImageSelectDialog's showImagePreview, passing the
 * tapped position.
 */
package com.netease.eplay.ui;

import com.netease.eplay.view.OnImageClickListener;

class ImageSelectListener implements OnImageClickListener {
	final ImageSelectDialog owner;
	
	ImageSelectListener(ImageSelectDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onImageClick(int position) {
		this.owner.showImagePreview(position);
	}
}
