/*
 * Receives content-change notifications for MediaManager and merges bursts of them into one
 * background refresh. Each change stamps lastChangeTime, and a GalleryRefreshThread starts only
 * when none is alive. That thread waits for changes to settle, or for a minute to pass since
 * lastRefreshEnd, then calls refreshIfStale.
 */
package com.netease.eplay.media;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * 
 * 图库变化监听工具
 *
 */

class GalleryChangeObserver extends ContentObserver
{
	private static final int refreshDelayMs = 1000 * 10;
	private static final int idleTimeoutMs = 1000 * 60;
	private GalleryRefreshThread refreshThread;
	long lastChangeTime;
	long lastRefreshEnd;
	final MediaManager owner;
	
	public GalleryChangeObserver(MediaManager owner, Handler handler)
	{
		super(handler);
		this.owner = owner;
	}
	
	@Override
	public void onChange(boolean selfChange)
	{
		// Routing the one-argument form here means both callback variants update the timestamp.
		onChange(selfChange, null);
	}
	
	@Override
	public void onChange(boolean selfChange, Uri uri)
	{
		lastChangeTime = System.currentTimeMillis();
		
		if(refreshThread == null || !refreshThread.isAlive())
		{
			refreshThread = new GalleryRefreshThread(this);
			refreshThread.start();
		}
	}

}
