/*
 * Chooses the image format requested for a thumbnail of a given type, using webp on newer platform
 * levels.
 */
package com.netease.eplay.imageloader;

import android.os.Build;

/**
 * 不同图片类型对应的默认图片格式
 * 
 *
 */
public class ImageFormats
{
	private static final String webpFormat = "webp";
	private static final String pngFormat = "png";
	
	private static String defaultFormat()
    {
        // SDK level 18 and above gets webp; 17 and below gets png.
        if (Build.VERSION.SDK_INT > 17)
            return webpFormat;
        else
            return pngFormat;
    }
	
	/**
	 * 获取指定图片类型对应的缩略图格式
	 * @param type 图片类型
	 * @return 对应的缩略图格式
	 */
	public static String getFormatForType(int type)
	{
		String format = null;
		// Types 8, 12–14 and unlisted values return null, which matches the null size
		// ThumbnailSizes gives them.
		switch(type)
		{
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
		case 11:	
			format = defaultFormat();
			break;
		case 1:
			format = pngFormat;
			break;
		}
		return format;
	}
}
