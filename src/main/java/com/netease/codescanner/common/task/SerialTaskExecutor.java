/*
 * Starts tasks with plain AsyncTask.execute, leaving dispatch to the platform default.
 */
package com.netease.codescanner.common.task;

import android.os.AsyncTask;

public final class SerialTaskExecutor implements TaskExecutor {
	@Override
	public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
		task.execute(params);
	}
}
