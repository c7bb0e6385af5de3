package com.netease.eplay.image.save;

/**
 * 功能说明:图片保存结果回调
 */
public interface SaveCallback {
	/**
	 * Called on the thread that invoked ImageSaver.save; onFailure may get a null error.
	 */
	void onSuccess();
	/**
	 * 错误回调
	 * @param error 错误信息
	 */
	void onFailure(SaveError error);
}
