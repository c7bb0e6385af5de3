/*
 * Handles the two buttons of the payment error dialog: positive marks the screen online again;
 * negative closes it and reports it finished.
 */
package com.netease.mpay.scancode;

import com.netease.mpay.widget.AlertDialogHelper;

class ErrorDialogCallback implements AlertDialogHelper.DualButtonListener {

	final ScanCodeLogin owner;

	ErrorDialogCallback(ScanCodeLogin owner) {
		this.owner = owner;
	}

	@Override
	public void onPositiveClick() {
		owner.online = true;
	}

	@Override
	public void onNegativeClick() {
		owner.activity.finish();
		owner.callback.onDialogFinish();
	}
}
