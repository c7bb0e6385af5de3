/*
 * Runs one upload job for ImageUploader as an AsyncTask. In the background, each ImageLoader is
 * compressed in list order and sent as a BufferUploadRequest, and a PicInfo is collected for each
 * image. On the UI thread the outcome goes to the owner's callback. The first failing image stops
 * the job, and only its UploadError is reported.
 */
package com.netease.eplay.image.upload;

import android.net.Uri;
import android.os.AsyncTask;

import com.netease.eplay.content.PicInfo;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.message.UploadResponseMessage;
import com.netease.eplay.request.BufferUploadRequest;
import com.netease.eplay.res.Size;

import java.util.ArrayList;
import java.util.UUID;

class UploadTask extends AsyncTask<Void, Void, Boolean> {
	final ImageUploader owner;
	private ArrayList loaders = new ArrayList();
	private ArrayList results;
	private UploadError error;
	
	public UploadTask(ImageUploader src, Uri uri) {
		owner = src;
		loaders.add(new ImageLoader(owner.context, uri));
		results = new ArrayList();
	}
	public UploadTask(ImageUploader src, ImageLoader loader) {
		owner = src;
		loaders.add(loader);
		results = new ArrayList();
	}
	
	/**
	 * Each element must be a Uri; any other type throws a ClassCastException here, before the task
	 * runs.
	 */
	public UploadTask(ImageUploader src, ArrayList OList) {
		owner = src;
		for (int i = 0; i < OList.size(); ++i) {
			loaders.add(new ImageLoader(owner.context, (Uri)OList.get(i)));
		}
		results = new ArrayList();
	}

	protected Boolean doUpload(Void... params) {
		// Records the worker thread id so that ImageUploader.cancel can close this thread's
		// connection through MessageSender.
		owner.taskId=Thread.currentThread().getId();
		
		if (owner.context == null || loaders == null || owner.callback == null) {
			error = new UploadError(UploadErrorCode.INVALID_PARAMS);
			return false;
		}
		else if (loaders.size() == 0) {
			error = new UploadError(UploadErrorCode.NO_IMAGE_TO_UPLOAD);
			return false;
		}
		
		for (int i = 0; i < loaders.size(); ++i) {
			if (isCancelled()) 
				return false;
			
			ImageLoader loader = (ImageLoader)loaders.get(i);
			
			//图片优化加载
			Size imgSize = new Size();
			//读取本地文件IO异常
			byte[] imageData = loader.compress(imgSize);
			// Only null, from a failed decode, counts as a file error. An empty array goes on to
			// the request.
			if (imageData == null) {
				error = new UploadError(UploadErrorCode.FILE_IO_ERROR);
				return false;
			}
			
			
			String requestId = UUID.randomUUID().toString();
			BufferUploadRequest request = new BufferUploadRequest(requestId, imageData, imgSize);
			//网络IO
			UploadResponseMessage response = 
					(UploadResponseMessage)MessageSender.getInstance()
					.sendRequest(request);
			if (response == null) {
				error = new UploadError(UploadErrorCode.NET_IO_ERROR);
				return false;
			}
			else if (response.errorCode != 0) {
				error = new UploadError(UploadErrorCode.RECV_ERROR_MESSAGE);
				return false;
			}
			
			String imageId = response.fileId;
			if (imageId == null || imageId.length() == 0) {
				error = new UploadError(UploadErrorCode.EMPTY_IMAGE_ID);
				return false;
			}
			
			
			//上传成功
			PicInfo picInfo = new PicInfo(imageId, imgSize);
			results.add(picInfo);
		}

		return true;
	}
	
	protected void finishUpload(Boolean result) {
		// A cancelled task reports nothing, so an upload replaced by a newer one never reaches the
		// callback.
		if (isCancelled()) 
			return ;
		
		if (result) {
			//上传成功
			if (owner.callback != null) {
				owner.callback.onSuccess(results);
			}
		}else {
			//上传失败
			if (owner.callback != null) {
				owner.callback.onFailure(error);
			}
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return doUpload(params);
	}
	@Override
	protected void onPostExecute(Boolean result) {
		finishUpload(result);
	}
}
