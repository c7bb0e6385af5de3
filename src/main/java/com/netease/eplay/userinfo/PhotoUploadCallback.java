/*
 * Continues the save after the avatar upload. On success, the URL of the first uploaded item goes
 * into the pending profile diff, which is then sent. On failure, an error toast is shown and the
 * sending state is hidden.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.image.upload.UploadCallback;
import com.netease.eplay.image.upload.UploadError;
import com.netease.eplay.content.PicInfo;
import com.netease.eplay.request.UserInfoMessage;
import com.netease.eplay.res.StringIds;

import java.util.ArrayList;

class PhotoUploadCallback implements UploadCallback {
	final UserInfoEditView owner;

	PhotoUploadCallback(UserInfoEditView owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(UploadError error) {
		owner.toastError(error, owner.getString(StringIds.etoast_upload_image_failed));
		owner.hideStatusViews();
	}

	@Override
	public void onSuccess(ArrayList dataList) {
		owner.editInfo.photoFilter = ((PicInfo) dataList.get(0)).url;
		UserInfoMessage message = new UserInfoMessage(owner.editInfo);
		owner.subscribe(message);
	}

}
