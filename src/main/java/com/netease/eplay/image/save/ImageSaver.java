/*
 * Starts a bitmap save in the background and refuses a second save under the same key until the
 * first reports back. The key only guards against duplicates; the writer thread chooses the file
 * name itself.
 */
package com.netease.eplay.image.save;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageSaver {
	private static final int SUCCESS_WHAT = 0;
	private static final int FAILURE_WHAT = 1;
	static ArrayList savingPaths = new ArrayList();
	
	/**
	 * 功能说明:保存图片
	 * @param path 图片标识，用于防止重复保存
	 * @param bitmap 要保存的图片
	 * @param callback 保存结果回调
	 */
	public static void save(String path, Bitmap bitmap,
			SaveCallback callback){
		//参数检测
		if (path == null || bitmap == null){
			if (callback != null) {
				callback.onFailure(new SaveError(SaveErrorCode.INVALID_PARA));
			}
		} else {
			//防止对同一个文件进行重复写入
			if (savingPaths.contains(path)) {
				if (callback != null) {
					callback.onFailure(new SaveError(SaveErrorCode.IMAGE_IS_SAVEING));
				}
			} else {
				
				// The handler is created on the calling thread, so that thread needs a Looper, and
				// the callback runs there.
				SaveResultHandler handler = new SaveResultHandler(path,callback);
				ImageWriterThread writer = new ImageWriterThread(bitmap,handler);
				writer.start();
				
				// The result comes back through this thread's message queue, so this add happens
				// before the handler removes the key.
				savingPaths.add(path);
			}
		}
	}
}
