package com.netease.eplay.image.upload;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.netease.eplay.core.MessageSender;

import java.util.ArrayList;

/**
 * 功能说明:图片上传类<br>
 * 功能详细:<br>
 * 1. 支持取消<br>
 * 2. 支持多图批量上传<br>
 *
 */
public class ImageUploader {

	Context context;
	UploadCallback callback;
	private UploadTask task;

	/**
	 * Id of the background thread of the current task, used to close its connection on cancel.
	 */
	long taskId=0;
	
	public ImageUploader(Context context,UploadCallback callback){
		this.context = context;
		this.callback = callback;
	}
	
	public void cancel(){
		// Only a running task is cancelled; one still pending is left alone and its reference
		// kept.
		if(task != null && task.getStatus()==AsyncTask.Status.RUNNING && !task.isCancelled()){
			MessageSender.getInstance().closeConnection(taskId);
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * 功能说明:根据指定Uri进行自动图片优化加载并上传<br>
	 * @param uri 图片Uri
	 * @see #upload(ImageLoader)
	 * @see #upload(ArrayList)
	 */
	public void upload(Uri uri){
		// Each new upload cancels a running one, so one instance handles one upload at a time.
		cancel();
		
		task = new UploadTask(this,uri);
		task.execute();
	}
	
	/**
	 * 功能说明:根据指定ImageLoader进行压缩并上传图片<br>
	 * @param loader 图片加载器
	 * @see #upload(Uri)
	 * @see #upload(ArrayList)
	 */
	public void upload(ImageLoader loader){
		cancel();
		
		task = new UploadTask(this,loader);
		task.execute();
	}
	
	/**
	 * 功能说明:根据指定Uri进行批量自动图片优化加载并上传<br>
	 * @param OList Uri数组
	 * @see #upload(ImageLoader)
	 * @see #upload(Uri)
	 */
	public void upload(ArrayList OList){
		cancel();
		
		task = new UploadTask(this,OList);
		task.execute();
	}
	
	@Override
	protected void finalize(){
		cancel();
	}
}
