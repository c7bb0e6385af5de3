/*
 * Keeps the camera's autofocus cycling while the preview runs, but only when enabled and the
 * camera's focus mode is auto or macro. start triggers one focus, and onAutoFocus schedules an
 * AutoFocusTask that sleeps the interval and then calls start again. The methods are synchronized
 * because the task calls start from a background thread. stop sets a flag, cancels the pending
 * task and aborts focusing, after which neither start nor the callback schedules more.
 */
package com.netease.codescanner.camera;

import android.hardware.Camera;
import android.os.AsyncTask;

import com.netease.codescanner.common.Logging;
import com.netease.codescanner.common.task.TaskExecutor;
import com.netease.codescanner.common.task.VersionedTaskSelector;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

/**
 * Keeps the camera focusing while the preview runs: after each focus run it waits the configured
 * interval on a background task and starts the next one.
 */
final class AutoFocusManager implements Camera.AutoFocusCallback {
	private static final Collection<String> FOCUS_MODES_CALLING_AF = Arrays.asList(
			Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO);

	private final Camera camera;
	private final long interval;
	private final boolean useAutoFocus;
	private final TaskExecutor taskExecutor;
	private boolean stopped;
	private boolean focusing;
	private AsyncTask<Object, Object, Object> outstandingTask;

	AutoFocusManager(Camera camera, boolean enabled, long interval) {
		this.camera = camera;
		this.interval = interval;
		String focusMode = camera.getParameters().getFocusMode();
		// The focus mode in effect at construction decides once whether this manager ever focuses.
		useAutoFocus = enabled && FOCUS_MODES_CALLING_AF.contains(focusMode);
		taskExecutor = new VersionedTaskSelector().build();
		start();
	}

	@Override
	public synchronized void onAutoFocus(boolean success, Camera theCamera) {
		focusing = false;
		autoFocusAgainLater();
	}

	private synchronized void autoFocusAgainLater() {
		// At most one delay task is pending; start clears the reference before focusing, so the
		// next callback may schedule again.
		if (!stopped && outstandingTask == null) {
			AutoFocusTask newTask = new AutoFocusTask();
			try {
				taskExecutor.execute(newTask);
				outstandingTask = newTask;
			} catch (RejectedExecutionException e) {
				Logging.w("Could not request auto focus: " + e);
			}
		}
	}

	synchronized void start() {
		if (useAutoFocus) {
			outstandingTask = null;
			if (!stopped && !focusing) {
				try {
					camera.autoFocus(this);
					focusing = true;
				} catch (RuntimeException e) {
					// Some devices fail here; focus is tried again later
					Logging.w("Unexpected exception while focusing: " + e);
					autoFocusAgainLater();
				}
			}
		}
	}

	synchronized void stop() {
		stopped = true;
		if (useAutoFocus) {
			if (outstandingTask != null) {
				// Cancelling with interrupt wakes the sleeping task, which then returns without
				// calling start.
				outstandingTask.cancel(true);
				outstandingTask = null;
			}
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException e) {
				Logging.w("Unexpected exception while cancelling focusing: " + e);
			}
		}
	}

	private final class AutoFocusTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... voids) {
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return null;
			}
			start();
			return null;
		}
	}
}
