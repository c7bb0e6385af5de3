package com.netease.eplay.core;

import com.netease.eplay.callback.Message2;

/**
 * An error the server answered for a request (the ErrorID of a type 999 reply).
 */
public class ErrorInfo extends Message2 {
	private final int code;

	public ErrorInfo(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getErrorCode() {
		return code;
	}

	public String getMessage() {
		return "Server error " + code;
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
