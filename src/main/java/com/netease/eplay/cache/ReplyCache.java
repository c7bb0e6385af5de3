/*
 * Holds one pending reply and an optional extra list in static fields until a screen takes them.
 * setPendingReply stamps the save time. isExpired is true once more than 10 seconds have passed
 * since then, or if nothing was ever stamped. The take methods return a value once and empty its
 * slot.
 */
package com.netease.eplay.cache;

import com.netease.eplay.content.IdTitledList;
import com.netease.eplay.content.ReplyContent;

public class ReplyCache {
	private static final int EXPIRE_MS = 10000;
	
	private static ReplyContent pendingReply;
	private static long savedAtMillis;

	private static IdTitledList pendingReplyExtra;
	
	public static void setPendingReply(ReplyContent reply) {
		savedAtMillis = System.currentTimeMillis();
		pendingReply = reply;
	}

	public static void setPendingReplyExtra(IdTitledList extra) {
		pendingReplyExtra = extra;
	}
	
	public static boolean isExpired() {
		long now = System.currentTimeMillis();
		return now - savedAtMillis > EXPIRE_MS;
	}

	public static boolean hasPendingReply() {
		return pendingReply != null;
	}
	
	public static ReplyContent takePendingReply() {
		ReplyContent temp = pendingReply;
		pendingReply = null;
		return temp;
	}
	
	public static IdTitledList takePendingReplyExtra() {
		IdTitledList extra = null;
		if (pendingReplyExtra != null) {
			extra = pendingReplyExtra;
			pendingReplyExtra = null;
		}
		return extra;
	}
	
	/**
	 * Resets only the extra; the pending reply and its stamp stay.
	 */
	public static void clear() {
		pendingReplyExtra = null;
	}
}
