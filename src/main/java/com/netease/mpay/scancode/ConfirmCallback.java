/*
 * Handles the single button of a scan error dialog: it either closes the screen and reports it
 * finished, or lets the scanner decode again.
 */
package com.netease.mpay.scancode;

import com.netease.mpay.widget.AlertDialogHelper;

class ConfirmCallback implements AlertDialogHelper.SingleButtonListener {
	final ScanCodeLogin owner;
	final boolean finishOnConfirm;

	ConfirmCallback(ScanCodeLogin owner, boolean finishOnConfirm) {
		this.owner = owner;
		this.finishOnConfirm = finishOnConfirm;
	}

	@Override
	public void onClick() {
		if (finishOnConfirm) {
			owner.activity.finish();
			owner.callback.onDialogFinish();
		} else {
			owner.scanner.resumeDecode();
		}
	}
}
