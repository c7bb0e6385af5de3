/*
 * Posted from SessionTask after a successful fetch. It marks the session load as started, re-arms
 * the one-time history clear and loads redirectUrl.
 */
package com.netease.mpay;

import com.netease.mpay.LoginWebController.PageClient.SessionTask;

class RetryLoadRunnable implements Runnable {

	final SessionTask task;

	RetryLoadRunnable(SessionTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.pageClient.loadState = 2;
		task.pageClient.historyCleared = false;
		task.pageClient.controller.webView.loadUrl(task.pageClient.controller.redirectUrl);
	}
}
