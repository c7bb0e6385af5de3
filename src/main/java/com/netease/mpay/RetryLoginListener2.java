/*
 * Retry button handler that starts a new SessionTask with the same tab and data, because an
 * AsyncTask instance can be executed only once.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import com.netease.mpay.LoginWebController.PageClient.SessionTask;

class RetryLoginListener2 implements DialogInterface.OnClickListener {

	final SessionTask task;

	RetryLoginListener2(SessionTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		SessionTask currentTask = task.pageClient.new SessionTask(task.tabName,
				task.sessionData);

		currentTask.execute();
	}
}
