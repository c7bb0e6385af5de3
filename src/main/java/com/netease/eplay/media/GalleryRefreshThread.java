package com.netease.eplay.media;

class GalleryRefreshThread extends Thread
{
	final GalleryChangeObserver observer;
	
	GalleryRefreshThread(GalleryChangeObserver observer)
	{
		super();
		this.observer = observer;
	}
	
	@Override
	public void run()
	{
		while(true)
		{
			// wait until changes have settled for 10s, or at most 60s since the last refresh
			while(System.currentTimeMillis() - observer.lastChangeTime < 1000 * 10 
					&& System.currentTimeMillis() - observer.lastRefreshEnd <= 1000 * 60);
			// Even after the wait, refreshIfStale skips the query if it last ran less than 10 s
			// ago.
			observer.owner.refreshIfStale();
			observer.lastRefreshEnd = System.currentTimeMillis();
			break;
		}
	}
}
