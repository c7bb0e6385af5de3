/*
 * Wraps an UploadErrorCode as a Message2, with the enum ordinal as the message id and a localized
 * text per code as its name.
 */
package com.netease.eplay.image.upload;

import com.netease.eplay.callback.Message2;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StringIds;

public class UploadError extends Message2 {
	private final UploadErrorCode code;
	public UploadError(UploadErrorCode code){
		this.code = code;
	}
	
	@Override
	public int getMessageId() {
		// The id comes from the ordinal, so the order of UploadErrorCode fixes the ids:
		// INVALID_PARAMS is 0 and UNKNOWN is 6.
		return code.ordinal();
	}

	@Override
	public String getMessageName() {
		String desc = "";
		// Every current code has a case here. A code with no case returns the empty string.
		switch(code) {
		case INVALID_PARAMS:
			desc = AppResources.getString2(StringIds.etoast_upload_image_failed_invalid_para);
			break;
		case NO_IMAGE_TO_UPLOAD:
			desc = AppResources.getString2(StringIds.etoast_upload_image_failed_no_image);
			break;
		case FILE_IO_ERROR:
			desc = AppResources.getString2(StringIds.etoast_upload_image_failed_invalid_image);
			break;
		case NET_IO_ERROR:
			desc = AppResources.getString2(StringIds.etoast_upload_image_failed_network_error);
			break;
		case RECV_ERROR_MESSAGE:
			desc = AppResources.getString2(StringIds.etoast_upload_image_failed_server_error);
			break;
		case EMPTY_IMAGE_ID:
			desc = AppResources.getString2(StringIds.etoast_upload_image_failed_image_id_error);
			break;
		case UNKNOWN:
			desc = AppResources.getString2(StringIds.etoast_upload_image_failed_unknown_error);
			break;
		}
		return desc;
	}

}
