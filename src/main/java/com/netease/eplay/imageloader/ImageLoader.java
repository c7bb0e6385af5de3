package com.netease.eplay.imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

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
	
	
	/**
	 * A null or empty id gives an empty uri, which is still handed to the loader. Types with
	 * neither size nor format load the bare id, meaning the original image.
	 */
	public static void displayWithListener(int type, String imageId, ImageView imageview, com.a.a.b.f.a_2 listener)
	{
		String uri = "";
		if(!TextUtils.isEmpty(imageId))
		{
			uri = ImageUri.buildImageUri(imageId, ThumbnailSizes.getSize(type), ImageFormats.getFormatForType(type));
		}
		
		com.a.a.b.d_2 options = DisplayOptionsHolder.getOptions(type);
		com.a.a.b.f_2.a().a(uri, imageview, options, listener);
		
	}
	
	public static void preload(int type, String imageId, com.a.a.b.f.a_2 listener){
		// Unlike display, this returns without loading when the id or listener is null. An empty
		// id still builds a uri.
		if(imageId == null || listener == null) return;
		
		String uri = ImageUri.buildImageUri(imageId, ThumbnailSizes.getSize(type), ImageFormats.getFormatForType(type));
		
		com.a.a.b.d_2 options = DisplayOptionsHolder.getOptions(type);
		com.a.a.b.f_2.a().a(uri, options, listener);
	}
		
}
