/*
 * A load token that only carries the AutoLoadScrollListener passed to its constructor.
 */
package com.netease.mpay.widget;

class BridgeListenerAdapter implements AutoLoadMore.LoadMoreHelper.LoadToken {
	
	final AutoLoadScrollListener holder;
	
	BridgeListenerAdapter(AutoLoadScrollListener holder) {
        this.holder = holder;
	}
}
