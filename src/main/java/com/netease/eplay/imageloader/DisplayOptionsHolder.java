/*
 * Keeps one shared Universal Image Loader option set per image category and maps integer image
 * types onto them. initOptions builds the five sets into static fields, getOptions picks one per
 * request, and clearOptions drops them. getOptions returns null before initOptions has run, and
 * for any type outside 0–14.
 */
package com.netease.eplay.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.DrawableIds;

/**
 * Options管理
 *
 */
public class DisplayOptionsHolder 
{
	private static DisplayImageOptions avatarOptions;
	private static DisplayImageOptions loadingOptions;
	private static DisplayImageOptions headerGreyOptions;
	private static DisplayImageOptions thumbnailOptions;
    private static DisplayImageOptions noCacheOptions;
	
	/**
	 * 根据图片类型 提供绑定的options
	 * @param type  图片类型
	 * @return 对应的options，未知类型返回null
	 */
	public static DisplayImageOptions getOptions(int type)
	{
		DisplayImageOptions options = null;
		
		// Types 0–2 get avatarOptions, 3–7 and 9–11 loadingOptions, 8 and 12 headerGreyOptions, 13
		// noCacheOptions and 14 thumbnailOptions. For example, type 9 returns loadingOptions, and
		// type 15 matches no case and returns null.
		switch(type)
		{
		case 0:
		case 1:
		case 2:
			options = avatarOptions;
			
			break;
			
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
		case 11:
			
			options = loadingOptions;
			break;
			
		case 8: 
			options = headerGreyOptions;
			break;
			
		case 12: 
			options = headerGreyOptions;
			break;
			
		case 13:
            options = noCacheOptions;
            break;
		case 14:
			options = thumbnailOptions;
			break;
		}
		
		return options;
	}
	
	/**
	 * 初始化options
	 * 
	 */
	public static void initOptions()
	{
		avatarOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(DrawableIds.eplay_img_header)
			.showImageOnLoading(DrawableIds.eplay_img_loading)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		loadingOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(DrawableIds.eplay_img_loading)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		// Matches avatarOptions except that the loading placeholder is a colour resource and
		// images are cached in memory only, not on disk.
		headerGreyOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(DrawableIds.eplay_img_header)
			.showImageOnLoading(ColorIds.eplay_color_light_grey)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
        
		// Like loadingOptions, but EXIF parameters are considered, so the orientation stored in
		// the image is applied.
		thumbnailOptions = new DisplayImageOptions.Builder()
        	.showImageOnLoading(DrawableIds.eplay_img_loading)
        	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        	.resetViewBeforeLoading(true)
        	.cacheInMemory(true)
        	.cacheOnDisk(true)
        	.bitmapConfig(Bitmap.Config.RGB_565)
        	.considerExifParams(true)
        	.build();
        
        // Sets only the scale type, so images are not reduced, and the builder's defaults leave
        // both caches off.
        noCacheOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.NONE)
            .build();
	}
	
	/**
	 * 清空options
	 */
	public static void clearOptions()
	{
		// The chained assignment nulls the four listed fields. Type 13 therefore still resolves
		// after this call, while other types get null until initOptions runs again.
		avatarOptions = 
			loadingOptions = 
			headerGreyOptions = 
			thumbnailOptions =
                    null;
	}
}
