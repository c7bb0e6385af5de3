package com.netease.codescanner.common;

import android.util.Log;

/**
 * Log output of the scanner under one tag.
 */
public final class Logging {
	/**
	 * All scanner output goes under this one tag.
	 */
	private static final String TAG = "CodeScanner";

	private Logging() {
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void w(String message) {
		Log.w(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}
}
