/*
 * Toggles selection of a grid image, keyed by the Uri parsed from its path in the owner's
 * imageList. It returns true only when the image becomes selected. Deselecting, or trying to go
 * past maxCount, returns false.
 */
package com.netease.eplay.ui;

import android.net.Uri;
import android.widget.Toast;

import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MessageToast;
import com.netease.eplay.view.OnImageSelectorClickListener;

class ImageCheckListener implements OnImageSelectorClickListener {
	final ImageSelectDialog owner;
	
	ImageCheckListener(ImageSelectDialog owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onItemSelect(int position) {
		String path = (String) this.owner.imageList.get(position);

		Uri uri = Uri.parse(path);
		if (this.owner.selectedImages.contains(uri)) {
			this.owner.selectedImages.remove(uri);
			this.owner.updateCompleteButton();
			return false;
		}

		// With maxCount 9 and 9 images already selected, a tenth tap only shows the limit toast
		// and changes nothing.
		if (this.owner.selectedImages.size() >= this.owner.maxCount) {
			String warning = this.owner.context.getString(StringIds.etoast_image_select_exceed_num);
			MessageToast.makeText(this.owner.context, warning, Toast.LENGTH_SHORT).show();
			return false;
		}

		this.owner.selectedImages.add(uri);
		this.owner.updateCompleteButton();

		return true;
	}
}
