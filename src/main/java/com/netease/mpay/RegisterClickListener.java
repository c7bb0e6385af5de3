/*
 * Handles the register entry: when the loaded config's flag37 is set it first reports an
 * "email"/"click" event carrying value39 and the device's unique id, then opens the account page
 * for value4.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ReportManager;

class RegisterClickListener extends ClickHelper.SafeClickListener {

	final UrsLoginDelegate presenter;
	
	RegisterClickListener(UrsLoginDelegate presenter) {
		this.presenter = presenter;
	}

	@Override
	protected void onSafeClick(View v) {
		if (presenter.currentAccount.flag37) {
			ReportManager.getInstance(presenter.activity, AppConfig.APP_KEY).report(
					presenter.activity,
					presenter.currentAccount.value39,
					ContextUtils.getUniqueId(presenter.activity),
					"email", "click",
					"");
		}
		// The page opens whether or not the report ran.
		presenter.openAccountPage(presenter.currentAccount.value4);
	}
}
