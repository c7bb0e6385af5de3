/*
 * Handles the gallery dialog's dismissal in the same way as AlbumDismissListener, but reaches the
 * owner through the picker callback. It stores the selection and hands only its first image to the
 * owner; a null or empty selection does nothing.
 */
package com.netease.eplay.userinfo;

import android.content.DialogInterface;
import android.net.Uri;

class PhotoPickerDismissListener implements DialogInterface.OnDismissListener {
	final PhotoPickerCallback parent;

	PhotoPickerDismissListener(PhotoPickerCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		parent.parent.selectedPhotos = parent.parent.owner.photoPickerDialog
				.getSelectedImages();
		if (parent.parent.selectedPhotos == null
				|| parent.parent.selectedPhotos.size() == 0)
			return;
		Uri uri = parent.parent.selectedPhotos.get(0);
		parent.parent.owner.handlePickedImage(uri);

	}
}
