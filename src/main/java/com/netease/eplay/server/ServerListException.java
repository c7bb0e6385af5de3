/*
 * Checked exception with the four usual constructors: no arguments, a message, a message with a
 * cause, or a cause alone.
 */
package com.netease.eplay.server;

public class ServerListException extends Exception {
	/**
	 * A fixed id keeps serialized instances readable across builds of this class.
	 */
	private static final long serialVersionUID = 6438064723748839975L;

	public ServerListException() {
		super();
	}

	public ServerListException(String message) {
		super(message);
	}

	public ServerListException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public ServerListException(Throwable throwable) {
		super(throwable);
	}
}
