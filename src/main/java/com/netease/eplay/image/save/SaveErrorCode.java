package com.netease.eplay.image.save;

/**
 * Order matters: SaveError uses ordinal() as the message id, so add new codes at the end.
 */
public enum SaveErrorCode {
	/*参数无效*/
	INVALID_PARA,
	/*sdcard只读*/
	SD_READ_ONLY,
	/*sdcard异常*/
	SD_ABNORMAL,
	/*目录创建失败*/
	DIR_CREATE_FAILED,
	/*文件命名重复*/
	FILE_NAME_REPEAT,
	/*要保存的图片为空*/
	IMAGE_IS_NULL,
	/*正在保存*/
	IMAGE_IS_SAVEING,
	/*在非UI线程进行保存操作*/
	IMAGE_SAVE_IN_NON_UI_THREAD,
	/*未知失败*/
	UNKNOWN_FAILED;
}
