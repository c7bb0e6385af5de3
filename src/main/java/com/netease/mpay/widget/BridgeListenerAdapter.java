package com.netease.mpay.widget;

class BridgeListenerAdapter implements MessageListener {
	
	final AutoLoadScrollListener holder;
	
	BridgeListenerAdapter(AutoLoadScrollListener holder) {
        this.holder = holder;
	}
}
