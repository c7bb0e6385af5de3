/*
 * Gives the thumbnail size to request for an image type, scaled for the current screen. Each type
 * has a fixed base size, which is passed to Size.scale with a factor computed once against a
 * 1080×1920 reference and rounded to 1, 1.5 or 2.
 */
package com.netease.eplay.imageloader;

import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.Size;

/**
 * 缩略图大小：根据尺寸取对应图
 */
public class ThumbnailSizes 
{
	private static final int baseWidth = 1080;
	private static final int baseHeight = 1920;
	
	private static final Size tinySize = new Size(100, 100);
	
	private static final Size tallSize = new Size(300, 400);
	
	private static final Size wideSize = new Size(500, 300);
	
	private static final Size smallSquareSize = new Size(200, 200);
	
	private static final Size mediumWideSize = new Size(300, 255);
	
	private static final Size squareSize = new Size(300, 300);
	
	private static final Size defaultSize = new Size(300, 300);
	
	private static final Size thumbSize200 = new Size(200, 200); //小-正方形
	
	private static final Size thumbSize300 = new Size(300, 300); //中-正方形
	
	/**
	 * Zero means not yet computed. Because every computed value is 1, 1.5 or 2, the screen is
	 * measured only once.
	 */
	private static double scaleFactor = 0;
	// 缩放系数
	private static double computeScaleFactor()
	{
		if (scaleFactor ==0)
		{
			Size screen = ScreenLayout.getScreenSize();
			double scalex = screen.getWidth() / (double) baseWidth;
			double scaley = screen.getHeight() / (double) baseHeight;
			//取较大的缩放系数
			scaleFactor = scalex > scaley ? scalex : scaley;
			if (scaleFactor < 1.3) 
			{
				scaleFactor = 1;
			}
			else if (scaleFactor < 1.8) 
			{
				scaleFactor = 1.5;
			}
			else 
			{
				scaleFactor = 2;
			}
		}
		return scaleFactor;
	}
	
	/**
	 * 获取尺寸
	 * @param type 图片类型
	 * @return 根据当前分辨率适配的图片大小
	 */
	public static Size getSize(int type)
	{
		Size baseSize = getBaseSize(type);
		return baseSize == null ? null: (baseSize.scale(computeScaleFactor()));
	}
	
	private static Size getBaseSize(int type)
	{
		Size size = null;
		
		// Types 8 and 12–14 and unlisted values have no base size, so getSize returns null and the
		// URI refers to the original image.
		switch (type)
		{
		case 0:
		case 1:
			size = tinySize;
			break;
		case 2:
		case 5:
			size = smallSquareSize;
			break;
		case 3:
			size = tallSize;
			break;
		case 4:
			size = wideSize;
			break;
		case 9:
			size = mediumWideSize;
			break;
		case 10:
			size = squareSize;
			break;
		case 11:
			size = defaultSize;
			break;
		case 6:
			size = thumbSize200;
			break;
		case 7:
			size = thumbSize300;
			break;
		}
		
		return size;
	}
}
