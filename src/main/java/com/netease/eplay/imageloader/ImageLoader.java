/*
 * Loads images by type and id. It builds a thumbnail-or-original URI from ThumbnailSizes,
 * ImageFormats and ImageUri, takes options from DisplayOptionsHolder, and passes both to the
 * Universal Image Loader singleton, either to bind into an ImageView or only to load.
 */
package com.netease.eplay.imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoader 
{
	
	/**
	 * 显示图片
	 * @param type 图片类型
	 * @param imageId 图片id
	 * @param imageview 显示的view
	 */
	public static void display(int type, String imageId, ImageView imageview)
	{
		displayWithListener(type, imageId, imageview, null);
	}
	
	
	public static void displayWithListener(int type, String imageId, ImageView imageview, ImageLoadingListener listener)
	{
		// A null or empty id leaves the URI empty instead of calling buildImageUri, which throws
		// on null. The library then shows the empty-URI image where the options set one.
		String uri = "";
		if(!TextUtils.isEmpty(imageId))
		{
			uri = ImageUri.buildImageUri(imageId, ThumbnailSizes.getSize(type), ImageFormats.getFormatForType(type));
		}
		
		DisplayImageOptions options = DisplayOptionsHolder.getOptions(type);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageview, options, listener);
		
	}
	
	public static void preload(int type, String imageId, ImageLoadingListener listener){
		// With no listener there is nowhere to deliver the result, so the call does nothing.
		if(imageId == null || listener == null) return;
		
		String uri = ImageUri.buildImageUri(imageId, ThumbnailSizes.getSize(type), ImageFormats.getFormatForType(type));
		
		DisplayImageOptions options = DisplayOptionsHolder.getOptions(type);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(uri, options, listener);
	}
		
}
