/*
 * After the crop dialog closes, takes its cropped bitmap, if any, as the new avatar: it stores the
 * bitmap in the loader, makes that loader the pending upload and shows it.
 */
package com.netease.eplay.userinfo;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.netease.eplay.image.upload.CroppedImageLoader;

class ImagePreviewDismissListener implements DialogInterface.OnDismissListener {
	final UserInfoEditView owner;
	private final CroppedImageLoader pendingImage;

	ImagePreviewDismissListener(UserInfoEditView owner,
			CroppedImageLoader pendingImage) {
		this.owner = owner;
		this.pendingImage = pendingImage;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Bitmap cropped = owner.cropDialog.getCroppedBitmap();
		if (cropped != null) {
			pendingImage.setCroppedBitmap(cropped);
			owner.pendingImage = pendingImage;
			// The new avatar marker is the current time in whole seconds; a null crop leaves the
			// old marker and image in place.
			owner.avatarVersion = (int) (System.currentTimeMillis() / 1000L);
			owner.avatarView.setImageBitmap(cropped);
		}
	}

}
