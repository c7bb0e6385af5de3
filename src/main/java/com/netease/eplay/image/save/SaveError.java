/*
 * Wraps a SaveErrorCode as a Message2, giving the code's enum position as the message id and a
 * localized text chosen per code as its name.
 */
package com.netease.eplay.image.save;

import com.netease.eplay.callback.Message2;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StringIds;

public class SaveError extends Message2 {
	private final SaveErrorCode code;
	public SaveError(SaveErrorCode code){
		this.code = code;
	}
	
	@Override
	public int getMessageId() {
		// The id is the enum ordinal, so reordering SaveErrorCode changes every id; INVALID_PARA
		// is 0.
		return code.ordinal();
	}

	@Override
	public String getMessageName() {
		String desc = "";
		// Each current SaveErrorCode has a case here. A code with no case yields the empty string.
		switch(code) {
		case INVALID_PARA:
			desc = AppResources.getString2(StringIds.etoast_save_image_failed_invalid_para);
			break;
		case SD_READ_ONLY:
			desc = AppResources.getString2(StringIds.etoast_save_image_failed_readonly_sdcard);
			break;
		case SD_ABNORMAL:
			desc = AppResources.getString2(StringIds.etoast_save_image_failed_abnormal_sdcard);
			break;
		case DIR_CREATE_FAILED:
			desc = AppResources.getString2(StringIds.etoast_save_image_failed_dir_create_failed);
			break;
		case FILE_NAME_REPEAT:
			desc = AppResources.getString2(StringIds.etoast_save_image_failed_file_exist);
			break;
		case IMAGE_IS_NULL:
			desc = AppResources.getString2(StringIds.etoast_save_image_failed_null_image);
			break;
		case IMAGE_IS_SAVEING:
			desc = AppResources.getString2(StringIds.etoast_save_image_failed_saving);
			break;
		case UNKNOWN_FAILED:
			desc = AppResources.getString2(StringIds.etoast_save_image_unknown_error);
			break;
		case IMAGE_SAVE_IN_NON_UI_THREAD:
			desc = AppResources.getString2(StringIds.etoast_save_image_system_error);
			break;
		}
		
		return desc;
	}
}
