/*
 * Reports the result of an ImageSaver save as a short toast in the preview dialog's context.
 */
package com.netease.eplay.ui;

import android.widget.Toast;

import com.netease.eplay.image.save.SaveCallback;
import com.netease.eplay.image.save.SaveError;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MessageToast;

class SaveImageCallback implements SaveCallback {
	final SaveImageClickListener owner;
	
	SaveImageCallback(SaveImageClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onSuccess() {
		String str = AppResources.getString2(StringIds.etoast_save_image_success);
		MessageToast.makeText(owner.dialog.context, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(SaveError error) {
		// The failure text is the failure title followed directly by the error's message name,
		// with nothing added between them.
		String errmsg = AppResources.getString2(StringIds.etoast_save_image_failed_title) + error.getMessageName();
		MessageToast.makeText(owner.dialog.context, errmsg, Toast.LENGTH_SHORT).show();
	}
}
