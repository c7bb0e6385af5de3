/*
 * Mutable counters and flags that HomeCache keeps for one post.
 */
package com.netease.eplay.cache;

public class PostStats {
	public int firstCount;
	public int secondCount;
	public int thirdCount;
	public boolean synced;
	public boolean reserved;
	public boolean flagged;
}
