/*
 * Dialog button handler that ends the QQ login activity with result code 4 when the user cancels.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class QqLoginCancelListener implements DialogInterface.OnClickListener {
	final QqLoginPage page;
	
	QqLoginCancelListener(final QqLoginPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.activity.setResult(4);
		page.activity.finish();
	}
}
