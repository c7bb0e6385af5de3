/*
 * When the shared gallery dialog closes, reads back its selection and passes only the first picked
 * image to the owning edit view; a null or empty selection does nothing.
 */
package com.netease.eplay.userinfo;

import android.content.DialogInterface;
import android.net.Uri;

class AlbumDismissListener implements DialogInterface.OnDismissListener {
	final AvatarClickListener parent;

	AlbumDismissListener(AvatarClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		parent.selectedPhotos = parent.owner.photoPickerDialog
				.getSelectedImages();
		if (parent.selectedPhotos == null || parent.selectedPhotos.size() == 0)
			return;
		Uri uri = parent.selectedPhotos.get(0);
		parent.owner.handlePickedImage(uri);

	}

}
