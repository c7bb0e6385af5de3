package com.netease.eplay.ui;

import android.view.View;

import com.a.a.b.f_2;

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
		f_2 instance = f_2.a();
		instance.b(photoView);
		// The f_2 call runs before dismissing so it still acts on the attached view.
		owner.dialog.dismiss();
	}
}
