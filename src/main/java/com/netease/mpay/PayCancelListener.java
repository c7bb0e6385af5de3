/*
 * Dialog button handler that ends the pay screen through ActivityFinisher with state code 2 when
 * the user aborts a retriable error.
 */
package com.netease.mpay;

import android.content.DialogInterface;

final class PayCancelListener implements DialogInterface.OnClickListener {

	final ActivityFinisher finisher;

	PayCancelListener(ActivityFinisher finisher) {
		this.finisher = finisher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		finisher.finishWithStateCode(2);
	}
}
