/*
 * Handles the select button of ImageSelectDialog: with no images selected it shows a toast, and
 * otherwise it opens the preview of the selection.
 */
package com.netease.eplay.ui;

import android.view.View;

import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MessageToast;

class SelectButtonListener implements View.OnClickListener
{
	final ImageSelectDialog picker;
	
	SelectButtonListener(ImageSelectDialog picker)
	{
		this.picker = picker;
	}
	
	@Override
	public void onClick(View v)
	{
		if(picker.selectedImages.size() == 0)
		{
			MessageToast.makeText(picker.context,
					picker.context.getString(StringIds.etoast_image_select_no_image), 0).show();
		}
		else
			picker.showSelectedPreview();
	}

}
