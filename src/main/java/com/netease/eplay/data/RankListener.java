/*
 * Receives the rank list once; it may be null when no reply has arrived.
 */
package com.netease.eplay.data;

import java.util.ArrayList;

public interface RankListener {
	public void onLoaded(ArrayList ranks);
}
