/*
 * Dialog button handler that restarts QQ authorization on the owning page when the user chooses
 * retry.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class QqLoginRetryListener implements DialogInterface.OnClickListener {
	final QqLoginPage page;

	QqLoginRetryListener(final QqLoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.startQqLogin();
	}
}
