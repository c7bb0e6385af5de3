/*
 * Runnable that calls fetchServerList on the manager passed to its constructor.
 */
package com.netease.eplay.server;

class GwFetchRunnable implements Runnable {
	final ServerListManager manager;

	GwFetchRunnable(ServerListManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.fetchServerList();
	}
}
