/*
 * Supplies bytes to Universal Image Loader for URIs built by ImageUri. These carry no scheme the
 * base downloader knows, so they arrive in getStreamFromOtherSource. A thumbnail URI is fetched
 * with a thumbnail request and a plain id with a whole-file request, both through MessageSender.
 * While replies carry the retry code, each request is repeated with growing pauses, and the
 * received bytes are wrapped in an in-memory stream.
 */
package com.netease.eplay.imageloader;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.message.BinaryResponseMessage;
import com.netease.eplay.message.FileResponseMessage;
import com.netease.eplay.request.FileDownloadRequest;
import com.netease.eplay.request.ThumbnailDownloadRequest;
import com.netease.eplay.res.Size;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PortraitImageDownloader extends BaseImageDownloader
{
	private static final int successCode = 0;
	/**
	 * Only this code leads to another attempt; any other non-success code fails at once.
	 */
	private static final int retryCode = -133;
	private static final int maxRetries = 5;
	private static final int retryStepMs = 1000;

	public PortraitImageDownloader(Context context)
	{
		super(context);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException
	{
		byte[] buffer = null;
		
		if (TextUtils.isEmpty(imageUri))
		{
			throw new IOException("Image download failed: image id is empty");
		}
		
		String id = ImageUri.getImageId(imageUri);
		Size size = ImageUri.getImageSize(imageUri);
		String format = ImageUri.getImageFormat(imageUri);
		
		/* 下载缩略图 */
		if(!id.equals(imageUri))
		{
			// Reached for input such as abc@_@, whose trailing empty part is dropped by split,
			// leaving no size.
			if(size == null || format == null)
				throw new IOException("Image download failed: Thumbnail size or format error");
			
			ThumbnailDownloadRequest request = new ThumbnailDownloadRequest(id, size, format);
			int sleepTime = 0;
			
			// Each retry waits retryStepMs longer than the last: 1, 2, 3, 4, then 5 seconds. After
			// a fifth retry code the loop ends with buffer still null and falls through to the
			// failure below.
			for(int i = 0; i < maxRetries; ++i)
			{
				BinaryResponseMessage msg = (BinaryResponseMessage) 
						MessageSender.getInstance().sendRequest(request);
				// A null reply fails immediately instead of being retried.
				if(msg == null)
				{
					throw new IOException("Image download failed: receive message is null");
				}
				
				int errorCode = msg.errorCode;
				if(errorCode == successCode)
				{
					buffer = msg.data;
					break;
				}
				else if(errorCode != retryCode)
				{
					throw new IOException("Image download failed: " + errorCode);
				}
				
				sleepTime += retryStepMs;
				try
				{
					Thread.sleep(sleepTime);
				} 
				catch (InterruptedException e)
				{
					throw new IOException("Image download failed: Interrupted when retry");
				}
			}
		}
		/* 下载原图 */
		else 
		{
			FileDownloadRequest request = new FileDownloadRequest(id);
			int sleepTime = 0;
			for(int i = 0; i < maxRetries; ++i)
			{
				FileResponseMessage msg = (FileResponseMessage) 
						MessageSender.getInstance().sendRequest(request);
				if(msg == null)
				{
					throw new IOException("Image download failed: receive message is null");
				}
				
				int errorCode = msg.errorCode;
				if(errorCode == successCode)
				{
					buffer = msg.data;
					break;
				}
				else if(errorCode != retryCode)
				{
					throw new IOException("Image download failed: " + errorCode);
				}
				
				sleepTime += retryStepMs;
				try
				{
					Thread.sleep(sleepTime);
				} 
				catch (InterruptedException e)
				{
					throw new IOException("Image download failed: Interrupted when retry");
				}
			}
		}
		
		// Also reached when a success reply carries null data.
		if(buffer == null)
		{
			EplayLog.warning(2, "Image download failed.");
			throw new IOException("Image download failed.");
		}
		else
		{
			// The size is printed in kilobytes; for example, 51200 bytes prints 50.0k.
			EplayLog.info(2, "Image download success. Buffer size is " + (buffer.length/1024.0f) + 'k');
			return new ByteArrayInputStream(buffer);
		}
	}
}
