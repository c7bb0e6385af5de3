/*
 * Dialog button handler that retries the device lookup with a new task on the same client, since
 * each AsyncTask instance can execute only once.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryTaskListener implements DialogInterface.OnClickListener {

	final WebLoginPage.WebLoginClient.WebAccountTask task;

	RetryTaskListener(WebLoginPage.WebLoginClient.WebAccountTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(task.webLoginClient.new WebAccountTask()).execute();
	}
}
