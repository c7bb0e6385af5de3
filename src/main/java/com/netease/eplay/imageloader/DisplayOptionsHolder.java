package com.netease.eplay.imageloader;

import android.graphics.Bitmap;

import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.DrawableIds;

/**
 * Options管理
 *
 */
public class DisplayOptionsHolder 
{
	private static com.a.a.b.d_2 avatarOptions;
	private static com.a.a.b.d_2 loadingOptions;
	private static com.a.a.b.d_2 headerGreyOptions;
	private static com.a.a.b.d_2 thumbnailOptions;
    private static com.a.a.b.d_2 noCacheOptions;
	
	/**
	 * 根据图片类型 提供绑定的options
	 * @param type  图片类型
	 * @return 对应的options，未知类型返回null
	 */
	public static com.a.a.b.d_2 getOptions(int type)
	{
		// Unknown types get null, and so does every type before initOptions has run.
		com.a.a.b.d_2 options = null;
		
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
			
		// Type 12 shares the grey header options with type 8.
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
		avatarOptions = new com.a.a.b.e_2()
			.c(DrawableIds.eplay_img_header)
			.b(DrawableIds.eplay_img_loading)
			.a(true)
			.d(true)
			.b(true)
			.a(com.a.a.b.a.e_2.IN_SAMPLE_INT)
			.a(Bitmap.Config.RGB_565)
			.d();
		
		loadingOptions = new com.a.a.b.e_2()
			.b(DrawableIds.eplay_img_loading)
			.a(true)
			.d(true)
			.b(true)
			.a(com.a.a.b.a.e_2.IN_SAMPLE_INT)
			.a(Bitmap.Config.RGB_565)
			.d();
		
		headerGreyOptions = new com.a.a.b.e_2()
			.c(DrawableIds.eplay_img_header)
			.b(ColorIds.eplay_color_light_grey)
			.a(true)
			.d(true)
			.a(com.a.a.b.a.e_2.IN_SAMPLE_INT)
			.a(Bitmap.Config.RGB_565)
			.d();
        
		thumbnailOptions = new com.a.a.b.e_2()
        	.b(DrawableIds.eplay_img_loading)
        	.a(com.a.a.b.a.e_2.IN_SAMPLE_INT)
        	.a(true)
        	.d(true)
        	.b(true)
        	.a(Bitmap.Config.RGB_565)
        	.e(true)
        	.d();
        
        noCacheOptions = new com.a.a.b.e_2()
            .a(com.a.a.b.a.e_2.NONE)
            .d();
	}
	
	/**
	 * 清空options
	 */
	public static void clearOptions()
	{
		// After this, types 0 to 12 and 14 get null options until initOptions runs again.
		avatarOptions = 
			loadingOptions = 
			headerGreyOptions = 
			thumbnailOptions =
                    null;
	}
}
