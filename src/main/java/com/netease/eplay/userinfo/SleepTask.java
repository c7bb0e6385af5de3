/*
 * Background task that waits delayMs milliseconds, then on the UI thread asks the owner's
 * presenter to refresh the avatar if requested, and navigates back with PageRouter in every case.
 */
package com.netease.eplay.userinfo;

import android.os.AsyncTask;

import com.netease.eplay.ui.PageRouter;

	class SleepTask extends AsyncTask<Boolean, Integer, Boolean> {
		final StatusFrameLayout owner;

		private static final int MAX_DELAY_MS = 5 * 1000;
		private static final int DEFAULT_DELAY_MS = 500;

		private int delayMs;
		private Boolean done;

		public SleepTask(StatusFrameLayout owner) {
			this.owner = owner;
			done = false;
			delayMs = DEFAULT_DELAY_MS;
		}

		public SleepTask(StatusFrameLayout owner, int delayMs) {
			this.owner = owner;
			done = false;

			// Out-of-range delays fall back to 500 ms: zero, negatives and anything from 5000 up
			// are replaced, so 4999 is the largest value kept.
			if (delayMs <= 0 || delayMs >= MAX_DELAY_MS) {
				this.delayMs = DEFAULT_DELAY_MS;
			} else {
				this.delayMs = delayMs;
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			if (params != null && params.length != 0) {
				// The first argument decides whether onPostExecute refreshes the avatar; with no
				// arguments it stays false.
				done = params[0];
			}

			try {
				// An interruption only ends the wait early; navigation back still happens.
				Thread.sleep(delayMs);
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (done) {
				owner.presenter.refreshAvatar();
			}

			PageRouter.goBack();
		}
	}
