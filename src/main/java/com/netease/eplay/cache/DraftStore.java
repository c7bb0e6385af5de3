/*
 * Holds one pending post and an optional extra list in static fields until a screen takes them.
 * setPendingPost stamps the save time, and isExpired is true once more than 10 seconds have passed
 * since then. The take methods return a value once and empty its slot.
 */
package com.netease.eplay.cache;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.TitledList;

import java.util.GregorianCalendar;

public class DraftStore {
	private static final int EXPIRE_MS = 10000;
	
	private static PostContent pendingPost;
	private static TitledList pendingExtra;
	private static long savedAtMillis;
	
	public static void setPendingPost(PostContent post) {
		savedAtMillis = System.currentTimeMillis();
		pendingPost = post;
	}
	
	public static void setPendingExtra(TitledList extra) {
		pendingExtra = extra;
	}
	
	public static boolean isExpired() {
		long now = new GregorianCalendar().getTimeInMillis();
		return now - savedAtMillis > EXPIRE_MS;
	}

	public static boolean hasPendingPost() {
		return pendingPost != null;
	}
	
	public static PostContent takePendingPost() {
		PostContent temp = pendingPost;
		pendingPost = null;
		return temp;
	}

	public static TitledList takePendingExtra() {
		TitledList extra = null;
		if (pendingExtra != null) {
			extra = pendingExtra;
			pendingExtra = null;
		}
		return extra;
	}
	
	public static void clear() {
		pendingPost = null;
		pendingExtra = null;
		// With the stamp at 0, isExpired reports true.
		savedAtMillis = 0;
	}
}
