package com.netease.eplay.image.upload;

import java.util.ArrayList;

/**
 * 功能说明:图片上传回调<br>
 * 详细功能:<br>
 * 1. 上传成功/失败的回调<br>
 * 2. 所有回调都是在UI线程中进行的<br>
 * 
 */
public interface UploadCallback {
	/**
	 * 上传成功回调
	 * @param pics 返回的图片信息
	 * @see ImageUploader#upload(android.net.Uri)
	 * @see ImageUploader#upload(ImageLoader)
	 * @see ImageUploader#upload(ArrayList)
	 */
	void onSuccess(ArrayList pics);
	
	/**
	 * 上传失败回调
	 * @param error 上传错误代码
	 * @see UploadError
	 */
	void onFailure(UploadError error);
}
