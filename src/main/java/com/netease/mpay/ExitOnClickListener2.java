/*
 * Dialog button handler that, on any click, closes the login web page owning the given session
 * task with the cancel result code.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import com.netease.mpay.LoginWebController.PageClient.SessionTask;

class ExitOnClickListener2 implements DialogInterface.OnClickListener {

	final SessionTask task;

	ExitOnClickListener2(SessionTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.pageClient.controller.finishWithCancel();
	}
}
