/*
 * Runnable that calls fetchServerList on the manager passed to its constructor.
 */
package com.netease.eplay.server;

class RetryFetchRunnable implements Runnable {
	final ServerListManager manager;

	RetryFetchRunnable(ServerListManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.fetchServerList();
	}
}
