/*
 * Finishes a profile update after a photo upload. On success it stores the uploaded picture's URL
 * in the ProfileDiff and sends the user info message, whose result reaches the listener through
 * MessageResultHandler. On failure it reports error 34. Both paths answer with operation code 3.
 */
package com.netease.eplay.core;

import com.netease.eplay.content.PicInfo;
import com.netease.eplay.content.ProfileDiff;
import com.netease.eplay.image.upload.UploadError;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.request.UserInfoMessage;

import java.util.ArrayList;

class UploadCallback implements com.netease.eplay.image.upload.UploadCallback {

	final EPlayApi owner;
	private final ProfileDiff friend;
	private final EPlaySDKListener listener;
		
	UploadCallback(EPlayApi api, ProfileDiff u, EPlaySDKListener l) {
		owner = api;
		friend = u;
		listener = l;
	}
	
	@Override
	public void onFailure(UploadError err) {		
		try {
			String resp = owner.errorResponse(3, 34);
			listener.onGetMessage(resp);
		} catch (Exception e) {
			// If even the error reply cannot be built, error 1000 is sent instead.
			String resp = owner.fatalErrorResponse(3, e.getMessage());
			listener.onGetMessage(resp);
		}		
	}

	@Override
	public void onSuccess(ArrayList picInfo) {		
		// Uses the URL of the first PicInfo; an empty list throws IndexOutOfBoundsException here.
		friend.photoFilter = ((PicInfo)picInfo.get(0)).url;
		UserInfoMessage msg = new UserInfoMessage(friend);
		MessageSender.getInstance().postSend(msg, 
				new MessageResultHandler(
						owner, 3, listener, friend));
	}

}
