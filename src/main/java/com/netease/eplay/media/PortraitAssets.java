package com.netease.eplay.media;

import android.content.Context;
import android.text.TextUtils;

import com.netease.eplay.core.EplayLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class PortraitAssets
{
	private static final String portraitDir = "EplayPortraits";
	private static final String[] imageExtensions = {".png", ".jpeg", ".jpg", ".bmp", ".gif"};
	
	public static String toAssetUri(String fileName)
	{
		String uri = "";
		if(!TextUtils.isEmpty(fileName))
		{
			// An empty name yields an empty string rather than a URI for the folder itself.
			uri = "assets://" + portraitDir + '/' + fileName;
		}
		return uri;
	}
	
	public static String toPortraitPath(String fileName)
	{
		String uri = "";
		if(!TextUtils.isEmpty(fileName))
		{
			uri = portraitDir + '/' + fileName;
		}
		return uri;
	}
	
	public static boolean hasImageAssets(Context context)
	{
		boolean hasAsset = false;
		try
		{
			String files[] = context.getAssets().list(portraitDir);
			if(files != null && files.length != 0)
			{
				for(int i = 0; i < files.length; ++i)
				{
					// Lower-casing lets PHOTO.PNG match .png. A missing or empty folder, or an
					// IOException, results in false.
					String fileName = files[i].toLowerCase(Locale.getDefault());
					for(int j = 0; j < imageExtensions.length; ++j)
					{
						if(fileName.endsWith(imageExtensions[j]))
						{
							return true;
						}
					}
				}
			}
		} 
		catch (IOException e)
		{
			EplayLog.error(e);
		}
		
		return hasAsset;
	}
	
	public static ArrayList listImageAssets(Context context)
	{
		try
		{
			String files[] = context.getAssets().list(portraitDir);
			if(files != null && files.length != 0)
			{
				ArrayList<String> imageFiles = new ArrayList<String>(files.length);
				for(int i = 0; i < files.length; ++i)
				{
					String fileName = files[i].toLowerCase(Locale.getDefault());
					for(int j = 0; j < imageExtensions.length; ++j)
					{
						if(fileName.endsWith(imageExtensions[j]))
						{
							// The original-case name is kept, so it still works with toAssetUri
							// and toPortraitPath.
							imageFiles.add(files[i]);
						}
					}
				}
				return imageFiles;
			}
		} 
		catch (IOException e)
		{
			EplayLog.error(e);
		}
		
		// Returns null when the folder is empty or listing fails, but an empty list when files
		// exist and none is an image.
		return null;
	}
}
