/*
 * Process-wide singleton that reads the external image index through the content resolver and
 * caches it grouped by album. init and refreshIfStale run queryImages to build an album-name map
 * that includes an all-images entry, and buildAlbums turns that map into a sorted album list. The
 * getters read only these cached results. init must run first because queries use its context;
 * release drops the data and the context.
 */
package com.netease.eplay.media;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.netease.eplay.content.AlbumEntry;
import com.netease.eplay.content.NameValue;
import com.netease.eplay.core.EplayLog;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 图库管理工具
 *
 */
public class MediaManager
{
	//工具缓存
	private HashMap internalImages;
	/**
	 * Maps an album name to an ArrayList of NameValue, whose key is the image content URI and
	 * whose value is the file path; null before init and after release.
	 */
	private HashMap externalImages;
	private HashMap internalThumbs;
	private HashMap externalThumbs;
	private static final String idColumn = MediaStore.Images.Media._ID;
	private static final String dataColumn = MediaStore.Images.Media.DATA;
	private static final String bucketColumn = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
	private static final String thumbIdColumn = MediaStore.Images.Thumbnails._ID;
	private static final String thumbDataColumn = MediaStore.Images.Thumbnails.DATA;
	private static final String imageIdColumn = MediaStore.Images.Thumbnails.IMAGE_ID;
	private static final String bucketSelection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " IN (?,?,?)";
	private ArrayList albums;
	private ArrayList albumList;//相册列表和每个相册内的图片概览
	private ArrayList thumbnailList;
	private ArrayList albumCache;
	private Context context;
	private static final Uri internalImagesUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
	private static final Uri externalImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private static final Uri internalThumbsUri = MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI;
	private static final Uri externalThumbsUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
	
	private static final String[] bucketNames = 
		{
			"Screenshots",
			"Camera",
			"Download",
		};
	
	/**
	 * Created when the class loads, but it holds no data until init supplies a context.
	 */
	private static MediaManager instance = new MediaManager();
	
	public static MediaManager getInstance()
	{
		return instance;
	}
	
	private long lastRefreshTime;
	/**
	 * refreshIfStale re-queries only after more than this many milliseconds since the last query.
	 */
	private static final int refreshIntervalMs = 1000 * 10;
	private GalleryChangeObserver observer;
	
	private MediaManager()
	{
		
	}
	
	/**
	 * Makes one AlbumEntry per non-empty album, holding its image count and its first image's URI
	 * as cover; since queryImages lists newest first, that cover is the latest image. The TreeSet
	 * orders entries by AlbumEntry's natural ordering and keeps one of any that compare equal. On
	 * an exception, the error is logged and the albums collected so far are returned.
	 */
	private ArrayList buildAlbums(HashMap images)
	{
		//计算各相册信息
		TreeSet sortedAlbums = new TreeSet();
		
		try
		{
			if(images != null)
			{
				Set entrySet = images.entrySet();
				Iterator iterator = entrySet.iterator();
				
				while(iterator.hasNext())
				{
					Map.Entry entry = (Map.Entry) iterator.next();
					String albumName = (String) entry.getKey();
					int size = ((ArrayList) entry.getValue()).size();
					if(size > 0)
					{
						String uri = ((NameValue) (((ArrayList) entry.getValue()).get(0))).key;
						AlbumEntry album = new AlbumEntry(albumName, size, uri);
						sortedAlbums.add(album);
					}
				}
			}
		}
		catch(Exception e)
		{
			EplayLog.error(e);
		}
		
		ArrayList list = new ArrayList();
		list.addAll(sortedAlbums);
		
		return list;
	}
	
	private HashMap queryImages(Uri imagesUri)
	{
		HashMap images = new HashMap();
		ArrayList allImages = new ArrayList();
		// Registered up front, so this key exists even when the query finds nothing.
		images.put(AppResources.getString2(StringIds.etext_image_preview_all_image), allImages);
		
		Cursor cursor = null;
		String albumName, uri, dataPath;
		
		try
		{
			String[] columns =
				{
					idColumn, dataColumn, bucketColumn
				};
			// DATE_ADDED descending puts every album list and the all-images list newest first.
			cursor = context.getContentResolver().query(imagesUri, columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
			
			if (cursor != null)
			{
				if(cursor.moveToFirst())
				{
					int idCol = cursor.getColumnIndexOrThrow(idColumn);
					int dataCol = cursor.getColumnIndexOrThrow(dataColumn);
					int bucketCol = cursor.getColumnIndexOrThrow(bucketColumn);
					
					do 
					{
						// The content URI is the collection URI, a slash and the row id; for
						// example, id 42 gives <imagesUri>/42.
						uri = imagesUri.toString() + '/' + cursor.getString(idCol);
						dataPath = cursor.getString(dataCol);
						albumName = cursor.getString(bucketCol);
						NameValue nameValue = new NameValue(uri, dataPath);
						// A null bucket name is stored under the null key, which HashMap allows.
						ArrayList album = (ArrayList) images.get(albumName);
						if(album == null)
						{
							album = new ArrayList();
							images.put(albumName, album);
						}
						album.add(nameValue);
						((ArrayList) images.get(AppResources.getString2(StringIds.etext_image_preview_all_image))).add(nameValue);
					}
					while (cursor.moveToNext());
				}
				
				cursor.close();
			}
		}
		catch (Exception e)
		{
			// On failure the cursor is closed and the partly filled map is returned, which still
			// holds the all-images entry.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		return images;
	}
	
	private void unregisterObserver(ContentObserver observer)
	{
		context.getContentResolver().unregisterContentObserver(observer);
	}
	
	private void registerObserver(Uri uri, ContentObserver observer)
	{
		// With notifyForDescendants false, the observer hears changes to this URI but not to the
		// item URIs beneath it.
		context.getContentResolver().registerContentObserver(uri, false, observer);
	}
	
	/**
	 * Groups thumbnail entries by the image id they belong to, as a string, so one image can have
	 * several thumbnails. Unlike queryImages, it catches no exceptions.
	 */
	private HashMap queryThumbnails(Uri thumbsUri)
	{
		HashMap thumbs = new HashMap();
		String uri, imageId, dataPath;
		Cursor cursor = null;
		
		String[] cols =
			{
				thumbIdColumn, thumbDataColumn, imageIdColumn
			};
		
		cursor = context.getContentResolver().query(thumbsUri, cols, null, null, null);
		
		if (cursor != null)
		{
			if(cursor.moveToFirst())
			{
				int idCol = cursor.getColumnIndexOrThrow(thumbIdColumn);
				int dataCol = cursor.getColumnIndexOrThrow(thumbDataColumn);
				int imageIdCol = cursor.getColumnIndexOrThrow(imageIdColumn);
		
				do 
				{
					uri = thumbsUri.toString() + '/' + cursor.getString(idCol);
					dataPath = cursor.getString(dataCol);
					imageId = cursor.getString(imageIdCol);
					NameValue nameValue = new NameValue(uri, dataPath);
					ArrayList list = (ArrayList) thumbs.get(imageId);
					if(list == null)
					{
						list = new ArrayList();
						thumbs.put(imageId, list);
					}
					list.add(nameValue);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		return thumbs;
	}
	
	public ArrayList getImagePaths(String albumName)
	{
		ArrayList paths = null;
		String uri;
		int size;
		// An unknown album, or a call before init or after release, yields an empty list rather
		// than null.
		if(albumName != null && externalImages != null)
		{
			ArrayList list = (ArrayList) externalImages.get(albumName);
			if(list != null)
			{
				size = list.size();
				paths = new ArrayList(size);
				
				for(int i = 0; i < size; ++i)
				{
					uri = ((NameValue) list.get(i)).key;
					paths.add(uri);
				}
			}
		}
		
		if(paths == null)
			paths = new ArrayList();
		
		return paths;
	}

	public void init(Context context)
	{
		this.context = context;
		
		externalImages = queryImages(externalImagesUri);
		albumList = buildAlbums(externalImages);
		lastRefreshTime = System.currentTimeMillis();
	}
	
	/**
	 * 刷新图片数据
	 */
	public void refreshIfStale()
	{
		// Reached from GalleryRefreshThread, so change bursts trigger at most one re-query per 10
		// seconds.
		if(System.currentTimeMillis() - lastRefreshTime > refreshIntervalMs)
		{
			externalImages = queryImages(externalImagesUri);
			albumList = buildAlbums(externalImages);
			lastRefreshTime = System.currentTimeMillis();
		}
	}
	
	public void release()
	{
		internalImages = null;
		externalImages = null;
		internalThumbs = null;
		externalThumbs = null;
		albums = null;
		albumList = null;
		thumbnailList = null;
		albumCache = null;
		
		observer = null;
		context = null;
	}

	public ArrayList getAllImagePaths()
	{
		// Relies on queryImages always registering the all-images key.
		return getImagePaths(AppResources.getString2(StringIds.etext_image_preview_all_image));
	}

	public ArrayList getAlbumList()
	{
		// A new list is returned, so changes to it do not touch the cache.
		ArrayList list = new ArrayList();
		if (albumList != null)
		{
			list.addAll(albumList);
		}
		return list;
	}
}
