package com.netease.eplay.core;

import com.netease.eplay.image.upload.UploadCallback;
import com.netease.eplay.image.upload.UploadError;
import com.netease.eplay.request.TextPicPostRequest;

import java.util.ArrayList;

// Referenced classes of package com.netease.eplay.core:
//            EPlayManager

class ResultCallback implements UploadCallback {
	final EPlayManager owner;
	private final int type;
	private final String tag;

	ResultCallback(EPlayManager owner, int type, String tag) {
		this.owner = owner;
		this.type = type;
		this.tag = tag;
	}

	/**
	 * On an upload failure no post is sent; the failure is logged.
	 */
	@Override
	public void onFailure(UploadError error) {
		EplayLog.error(EplayLog.MODULE_SDK, "Image upload failed: " + error.getMessageName());
	}

	@Override
	public void onSuccess(ArrayList images) {
		// Only after every image has uploaded is the text and picture post built from type, tag
		// and the returned image list.
		TextPicPostRequest request = new TextPicPostRequest(type, tag, images);
		MessageSender.getInstance().postSend(request, null);
	}
}
