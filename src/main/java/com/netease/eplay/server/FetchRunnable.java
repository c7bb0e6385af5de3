/*
 * Runnable that calls fetchServerList on the manager passed to its constructor.
 */
package com.netease.eplay.server;

class FetchRunnable implements Runnable {
	final ServerListManager manager;

	FetchRunnable(ServerListManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.fetchServerList();
	}
}
