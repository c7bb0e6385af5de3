package com.netease.eplay.callback;

/**
 * Abstract base that makes each subclass supply a numeric id and a name.
 */
public abstract class Message2 {
	public abstract int getMessageId();

	public abstract String getMessageName();
}
