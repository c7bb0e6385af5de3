/*
 * Caches per-post counters in a map keyed by post id and reconciles posts against them. initStats
 * must run before recordPost, which uses the map without a null check. After clearStats drops the
 * map, the other methods do nothing until initStats runs again. recordPost keeps the highest
 * counts seen, and applyStats copies the cached counts back onto posts.
 */
package com.netease.eplay.cache;

import android.util.LongSparseArray;

import com.netease.eplay.content.Content;
import com.netease.eplay.content.PostContent;

import java.util.ArrayList;

public class HomeCache {
	private static LongSparseArray statsByPostId;
	private static long currentPostId = 0;

	public static void initStats() {
		statsByPostId = new LongSparseArray<>();
	}

	public static void setCurrentPostId(long id) {
		currentPostId = id;
	}
	
	/**
	 * Negative counts are ignored. The key comes from Content.getIdHigh rather than the raw id,
	 * and only an existing entry is changed.
	 */
	public static void setStatCount(long id, int count) {
		if (count < 0 || statsByPostId == null) {
			return;
		}
		long key = Content.getIdHigh(id);
		PostStats stats = (PostStats) statsByPostId.get(key);
		if (stats != null) {
			stats.thirdCount = count;
		}
	}
	
	public static void recordPost(PostContent content) {
		if (content != null) {
			PostStats stats = (PostStats) statsByPostId.get(content.id);
			if (stats == null) {
				stats = new PostStats();
				statsByPostId.put(content.id, stats);
			}
			// Each counter only grows: a cached like count of 5 stays 5 when a post with 3
			// arrives.
			if (stats.firstCount < content.checkCount) {
				stats.firstCount = content.checkCount;
			}
			if (stats.secondCount < content.likeCount) {
				stats.secondCount = content.likeCount;
			}
			if (stats.thirdCount < content.replyCount) {
				stats.thirdCount = content.replyCount;
			}
			stats.synced = false;
			stats.flagged = content.status != 0;
		}
	}
	
	public static void recordPosts(ArrayList list) {
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				PostContent post = (PostContent) list.get(i);
				recordPost(post);
			}
		}
	}
	
	public static void clearStats() {
		if (statsByPostId != null) {
			statsByPostId.clear();
			statsByPostId = null;
		}
		currentPostId = 0;
	}
	
	/**
	 * Raises the cached like count by one without touching the post.
	 */
	public static void incrementStat(long postId) {
		if (statsByPostId != null) {
			PostStats stats = (PostStats) statsByPostId.get(postId);
			if (stats != null) {
				stats.secondCount++;
			}
		}
	}

	public static boolean applyStats(PostContent content) {
		boolean micStatus = false;
		if (content != null && statsByPostId != null) {
			PostStats stats = (PostStats) statsByPostId.get(content.id);
			if (stats != null) {
				if (content.checkCount != stats.firstCount) {
					content.checkCount = stats.firstCount;
					micStatus = true;
				}
				if (content.likeCount != stats.secondCount) {
					content.likeCount = stats.secondCount;
					micStatus = true;
				}
				if (content.replyCount != stats.thirdCount) {
					content.replyCount = stats.thirdCount;
					micStatus = true;
				}
			} else {
				// An uncached post seeds the cache and is reported as unchanged.
				recordPost(content);
			}
		}
		return micStatus;
	}
	
	public static boolean applyStatsAll(ArrayList list) {
		boolean stats = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				PostContent content = (PostContent) list.get(i);
				// applyStats comes first so it runs for every post; with stats first, || would
				// skip it once any post had changed.
				stats = applyStats(content) || stats;
			}
		}
		return stats;
	}
	

	public static long getCurrentPostId() {
		return currentPostId;
	}
	
	public static void advanceCurrentPostId() {
		currentPostId++;
	}
}
