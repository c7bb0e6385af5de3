/*
 * Single-method callback whose onComplete hook takes no arguments and returns nothing.
 */
package com.netease.eplay.callback;

public interface CompletionCallback {
	public void onComplete();
}
