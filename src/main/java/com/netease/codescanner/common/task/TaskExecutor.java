/*
 * Starts an AsyncTask with its params and hides how it is dispatched.
 */
package com.netease.codescanner.common.task;

import android.os.AsyncTask;

public interface TaskExecutor {
	<T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
