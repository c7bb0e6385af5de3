package com.netease.eplay.callback;

/**
 * Callback that reports a boolean outcome together with an integer error code.
 */
public interface ResultCallback {
	public void onResult(boolean result, int errorCode);
}
