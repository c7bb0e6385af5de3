/*
 * Receives the result of the portrait page opened by AvatarClickListener. A chosen bundled asset
 * becomes the new avatar directly. A null selection falls back to the gallery dialog, which is set
 * up as in AvatarClickListener but with a dismiss listener that reaches the owner through this
 * callback.
 */
package com.netease.eplay.userinfo;

import android.net.Uri;
import android.view.View;

import com.netease.eplay.media.PortraitAssets;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.image.upload.AssetImageLoader;
import com.netease.eplay.res.CryptoUtils;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.ui.ImageSelectDialog;
import com.netease.eplay.ui.PageListener;

import java.util.ArrayList;

class PhotoPickerCallback implements PageListener {
	final AvatarClickListener parent;

	PhotoPickerCallback(AvatarClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onPageClosed(View page) {
		if (!(page instanceof PhotoSelectView))
			return;
		PhotoSelectView photoPage = (PhotoSelectView) page;
		String asset = photoPage.getSelectedPhoto();
		if (asset != null) {
			// An empty asset name leaves the avatar unchanged.
			if (!asset.isEmpty()) {
				// The marker is the hash of the asset name, so picking the same asset again gives
				// the same value.
				parent.owner.avatarVersion = CryptoUtils.stringHash(asset);
				parent.owner.pendingImage = new AssetImageLoader(parent.owner.getContext(),
						asset);
				ImageLoader.display(14,
						PortraitAssets.toAssetUri(asset), parent.owner.avatarView);
			}
		} else {
			// The dismiss listener is attached only when the dialog is created here; a dialog
			// already built by AvatarClickListener keeps its own listener.
			if (parent.owner.photoPickerDialog == null) {
				parent.owner.photoPickerDialog = new ImageSelectDialog(parent.owner.getContext(),
						StyleIds.dialog_image_preview, 1);
				parent.owner.photoPickerDialog
						.setOnDismissListener(new PhotoPickerDismissListener(this));
				if (DeviceInfo.isLandscape(parent.owner.getContext())) {
					parent.owner.photoPickerDialog.setNumColumns(5);
				}
			}
			parent.selectedPhotos = new ArrayList<Uri>();
			parent.owner.photoPickerDialog.setSelectedImages(parent.selectedPhotos);
			parent.owner.photoPickerDialog.show();
		}
	}
}
