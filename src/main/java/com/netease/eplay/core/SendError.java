package com.netease.eplay.core;

import com.netease.eplay.callback.Message2;

/**
 * A request that could not be sent or got no reply: 3 no network, 5 not logged in, 8 wrong
 * thread, 9 no request, 10 channel refused, 11 timed out or connection lost.
 */
public class SendError extends Message2 {
	private final int code;

	public SendError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return "Send error " + code;
	}

	@Override
	public int getMessageId() {
		return code;
	}

	@Override
	public String getMessageName() {
		return getMessage();
	}
}
