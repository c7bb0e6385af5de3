/*
 * Completion callback that makes its CommunityRankManager request the rank list again;
 * CommunityRankManager.subscribe registers it with LoginManager.
 */
package com.netease.eplay.data;

import com.netease.eplay.callback.CompletionCallback;

class RefreshCallback implements CompletionCallback {
	final CommunityRankManager manager;
	
	RefreshCallback(CommunityRankManager manager){
		this.manager = manager;
	}
	@Override
	public void onComplete() {
		this.manager.requestRanks();
	}
}
