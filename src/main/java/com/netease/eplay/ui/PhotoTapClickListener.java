package com.netease.eplay.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * Closes the preview on a tap of the image.
 */
class PhotoTapClickListener implements View.OnClickListener {
	final ImagePagerAdapter owner;
	private final PhotoView photoView;
	
	PhotoTapClickListener(ImagePagerAdapter owner, PhotoView photoView){
		this.owner = owner;
		this.photoView = photoView;
	}
	
	@Override
	public void onClick(View v) {
		ImageLoader instance = ImageLoader.getInstance();
		instance.cancelDisplayTask(photoView);
		// The cancel call runs before dismissing so it still acts on the attached view.
		owner.dialog.dismiss();
	}
}
