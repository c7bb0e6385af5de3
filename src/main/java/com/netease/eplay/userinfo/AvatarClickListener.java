/*
 * Handles taps on the avatar row of the profile edit view. A tap while the keyboard is visible
 * only hides it. Otherwise it opens the bundled portrait page when portrait assets exist, or else
 * the gallery dialog, which is created once, stored on the owner and reused.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.media.PortraitAssets;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.ui.ImageSelectDialog;
import com.netease.eplay.ui.PageRouter;

import java.util.ArrayList;

class AvatarClickListener implements View.OnClickListener {
	final UserInfoEditView owner;
	private final Context context;
	/**
	 * A fresh list is handed to the gallery dialog on each open, and the dismiss listener replaces
	 * it with the dialog's selection.
	 */
	ArrayList<Uri> selectedPhotos;

	AvatarClickListener(UserInfoEditView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (EPlayManager.getInstance().isKeyboardShown()) {
			owner.hideKeyboard();
			return;
		}
		if (PortraitAssets.hasImageAssets(context)) {
			PageRouter.openImagePage(owner.avatarVersion,
					new PhotoPickerCallback(this));
			return;
		}
		if (owner.photoPickerDialog == null) {
			owner.photoPickerDialog = new ImageSelectDialog(owner.getContext(),
					StyleIds.dialog_image_preview, 1);
			owner.photoPickerDialog
					.setOnDismissListener(new AlbumDismissListener(this));
			if (DeviceInfo.isLandscape(owner.getContext())) {
				owner.photoPickerDialog.setNumColumns(5);
			}
		}
		selectedPhotos = new ArrayList<Uri>();
		owner.photoPickerDialog.setSelectedImages(selectedPhotos);
		owner.photoPickerDialog.show();
	}

}
