/*
 * Runnable that calls loadFromCache on the manager passed to its constructor.
 */
package com.netease.eplay.server;

class CacheRunnable implements Runnable {
	final ServerListManager manager;

	CacheRunnable(ServerListManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.loadFromCache();
	}
}
