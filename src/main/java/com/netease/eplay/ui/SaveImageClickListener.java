/*
 * Handles the save button in the preview's popup. It closes the popup and checks that the current
 * index fits both the URL list and the bitmap array. It then hands that URL and bitmap to
 * ImageSaver with a SaveImageCallback.
 */
package com.netease.eplay.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.netease.eplay.image.save.ImageSaver;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MessageToast;

class SaveImageClickListener implements View.OnClickListener{
	final ImagePreviewDialog dialog;
	
	SaveImageClickListener(ImagePreviewDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.savePopup.dismiss();
		
		String errmsg = null;
		if(dialog.bitmaps == null || dialog.imageUrls == null){
			errmsg = AppResources.getString2(StringIds.etoast_save_image_failed_title) + AppResources.getString2(StringIds.etoast_save_image_failed_empty);
			MessageToast.makeText(dialog.context, errmsg, Toast.LENGTH_SHORT).show();
		}else if(dialog.currentIndex < 0 || dialog.currentIndex >= dialog.bitmaps.length || dialog.currentIndex >= dialog.imageUrls.size()){
			errmsg = AppResources.getString2(StringIds.etoast_save_image_failed_title) + AppResources.getString2(StringIds.etoast_save_image_failed_wrong_pos);
			MessageToast.makeText(dialog.context, errmsg, Toast.LENGTH_SHORT).show();
		}else{
			final String url = (String)dialog.imageUrls.get(dialog.currentIndex);
			final Bitmap bitmap = dialog.bitmaps[dialog.currentIndex];
			ImageSaver.save(url, bitmap, new SaveImageCallback(this));
		}
	}
}
