/*
 * Runs each task on AsyncTask's shared thread pool, so several tasks may run at the same time.
 */
package com.netease.codescanner.common.task;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public final class ParallelTaskExecutor implements TaskExecutor {
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
