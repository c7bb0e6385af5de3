/*
 * Dialog button handler that closes the activity with result code 4 when the user aborts a
 * retriable login load error.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;

final class RetriableExitListener implements DialogInterface.OnClickListener {

	final Activity activity;

	RetriableExitListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(4);
		activity.finish();
	}
}
