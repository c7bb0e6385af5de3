/*
 * Dialog button handler that does nothing; the activity stays open after the click.
 */
package com.netease.mpay;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
