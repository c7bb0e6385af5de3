/*
 * Runnable that calls resolveConfiguredServers on the manager passed to its constructor.
 */
package com.netease.eplay.server;

class ConfigRunnable implements Runnable {
	final ServerListManager manager;

	ConfigRunnable(ServerListManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.resolveConfiguredServers();
	}
}
