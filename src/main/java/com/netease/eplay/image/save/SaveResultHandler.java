/*
 * Receives the writer thread's result on the thread that created it. It frees the save key in
 * ImageSaver and forwards success or the SaveError to the callback.
 */
package com.netease.eplay.image.save;

import android.os.Handler;
import android.os.Message;

class SaveResultHandler extends Handler {
	private final SaveCallback callback;
	private final String path;
	SaveResultHandler(String path,SaveCallback callback) {
		this.path = path;
		this.callback = callback;
	}
	@Override
	public void handleMessage(Message msg) {
		//正在保存的列表中去掉当前图片
		ImageSaver.savingPaths.remove(path);
		
		if (callback != null) {
			switch (msg.what) {
			case 0:
				//成功
				callback.onSuccess();
				break;
			case 1:
				//失败
				SaveError error = null;
				if (msg.obj != null && msg.obj instanceof SaveError) {
					error = (SaveError)msg.obj;
				}
				
				callback.onFailure(error);
				break;
			}
		}
	}
}
