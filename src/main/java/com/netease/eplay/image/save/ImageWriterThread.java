/*
 * Writes one bitmap as a JPEG into a fixed folder on external storage on a background thread and
 * reports the outcome through a handler. run checks that storage is mounted writable, creates the
 * folder and picks a free time-based file name. It then compresses at quality 100 and asks the
 * media scanner to index the file. Every exit path either stores a SaveError in result or leaves
 * it null on success, then calls notifyResult.
 */
package com.netease.eplay.image.save;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.TimeFormatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

class ImageWriterThread extends Thread {
	/*文件名尝试次数上限*/
	private static final int MAX_NAME_ATTEMPTS = 100;
	private Bitmap bitmap;
	private Handler handler;
	private SaveError result; //保存结果
	
	public ImageWriterThread(Bitmap bitmap,Handler handler){
		this.bitmap = bitmap;
		this.handler = handler;
	}
	
	/**
	 * Posts what 0 for a null result, or what 1 with the SaveError as obj; these are the values
	 * SaveResultHandler switches on.
	 */
	private void notifyResult() {
		//将结果通知到handler
		Message msg = new Message();
		if (result == null) {
			//成功
			msg.what = 0;
			handler.sendMessage(msg);
		} else {
			//失败
			msg.what = 1;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void run() {
		//检测sdcard可用状况
		boolean isSdcardOK = true;
		
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			//sdcard不可用
			isSdcardOK = false;
			// Any state other than mounted is a failure, and read-only is reported apart from
			// every other state.
			if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				//sdcard只读
				result = new SaveError(SaveErrorCode.SD_READ_ONLY);
			} else {
				//sdcard状况异常
				result = new SaveError(SaveErrorCode.SD_ABNORMAL);
			}
		}
		
		if (!isSdcardOK) {
			notifyResult();
			return;
		}
		
		//获取保存路径
		String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

		String dir = storagePath + "/netease/eplay/Eplay/";
		//创建目录
		File bitmapDir = new File(dir);
		if (!bitmapDir.exists()) {
			if (!bitmapDir.mkdirs()) {
				//创建目录失败
				result = new SaveError(SaveErrorCode.DIR_CREATE_FAILED);

				notifyResult();
				return;
			}
		}
		
		String baseName = TimeFormatUtils.formatNowCompact();
		File bitmapFile = new File(dir + baseName + ".jpg");
		Random rand = new Random();
		//文件命名尝试
		int cnt = 0;
		// Names are tried as base.jpg, then as base_N.jpg with a random non-negative N. When the
		// first name is free the loop never runs and cnt stays 0.
		while(bitmapFile.exists() && cnt < MAX_NAME_ATTEMPTS) {
			String newBaseName = baseName + "_" + rand.nextInt(Integer.MAX_VALUE);
			bitmapFile = new File(dir + newBaseName + ".jpg");
			++cnt;
		}
		
		if (cnt == MAX_NAME_ATTEMPTS) {
			//文件命名达到尝试次数上限
			result = new SaveError(SaveErrorCode.FILE_NAME_REPEAT);

			notifyResult();
			return;
		}
		
		if (bitmap == null) {
			//图像为空
			result = new SaveError(SaveErrorCode.IMAGE_IS_NULL);

			notifyResult();
			return;
		}
		
		//写文件
		try {
			// The stream is closed before the scan broadcast so the scanner sees the finished
			// file. Any exception here, including one from the broadcast, becomes UNKNOWN_FAILED.
			FileOutputStream out = new FileOutputStream(bitmapFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		    Uri imageUri = Uri.fromFile(bitmapFile);
		    //通知系统刷新出现图片的变化
		    AppResources.getActivity().sendBroadcast(
		    		new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));

			notifyResult();
			return;
		} catch (Exception e) {
			EplayLog.error(e);
			//未知异常
			result = new SaveError(SaveErrorCode.UNKNOWN_FAILED);
			
			notifyResult();
		}
	}
}
