/*
 * Packs an image id with an optional thumbnail width, height and format into one separator-joined
 * string, and splits such strings back apart. One part means the original image; four parts mean a
 * thumbnail. Round trips depend on the id never containing the separator.
 */
package com.netease.eplay.imageloader;

import com.netease.eplay.res.Size;

/**
 * 图片Uri 的组成
 * Uri = id,size,suffix
 * id：图片的id或文件名
 * size 图片尺寸
 * suffix 图片后缀名
 *
 */
public class ImageUri 
{
	private static final String separator = "@_@";
	
	/**
	 * 拆分Uri,获取id
	 */
	public static String getImageId(String imageUri)
	{
		if(imageUri == null)
			throw new IllegalAccessError("image uri is null");
		
		// split treats the separator as a regular expression, and it has no special characters. A
		// valid string yields 1 or 4 parts; any other count is rejected.
		String[] idInfo = imageUri.split(separator);
		
		if(idInfo==null || (idInfo.length != 1 && idInfo.length != 4))
			throw new IllegalAccessError("split image uri failed");
		
		return idInfo[0];
	}
	
	/**
	 * 合成id，size，format
	 */
	public static String buildImageUri(String id, Size size, String format)
	{
		if(id == null)
			throw new IllegalAccessError("id is null");
		// Such an id would split into the wrong number of parts when read back.
		if(id.contains(separator))
			throw new IllegalAccessError("id contains special chars");
		
		if(size == null && format != null)
			throw new IllegalAccessError("size is null and format is not null");
		if(size != null && format == null)
			throw new IllegalAccessError("size is not null and format is null");
		
		// Size and format must both be set or both be null. For example, id abc, 200×200 and webp
		// give abc@_@200@_@200@_@webp; with both null the id is returned unchanged.
		return size == null || format == null ? id : id + separator + 
				size.getWidth() + separator + size.getHeight() + separator + format;
	}
	
	/**
	 * 拆分Uri，获取尺寸
	 */
	public static Size getImageSize(String imageUri)
	{
		if(imageUri == null)
			throw new IllegalAccessError("image uri is null");
		
		Size size = null;
		String[] idInfo = imageUri.split(separator);
		
		if(idInfo==null || (idInfo.length != 1 && idInfo.length != 4))
			throw new IllegalAccessError("split image uri failed");
		
		if(idInfo.length == 1)
		{
			size = null;
		}
		else
		{
			// A non-numeric part throws NumberFormatException, not IllegalAccessError.
			int width = Integer.parseInt(idInfo[1]);
			int height = Integer.parseInt(idInfo[2]);
			size = new Size(width, height);
		}
		
		return size;
	}
	
	/**
	 * 拆分Uri，获取图片格式
	 */
	public static String getImageFormat(String imageUri)
	{
		if(imageUri == null)
			throw new IllegalAccessError("image uri is null");
		
		String format = null;
		String[] idInfo = imageUri.split(separator);
		
		if(idInfo==null || (idInfo.length != 1 && idInfo.length != 4))
			throw new IllegalAccessError("split image uri failed");
		
		format = idInfo.length == 1 ? null : idInfo[3];
		
		return format;
	}
	
}
