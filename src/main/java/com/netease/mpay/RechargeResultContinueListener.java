/*
 * Handles the continue-recharge button: if tracking is enabled it reports a cz_jxcz event, then
 * closes the screen with result code 100 and the balance.
 */
package com.netease.mpay;

import android.content.Intent;
import android.view.View;

import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ReportManager;

class RechargeResultContinueListener extends ClickHelper.SafeClickListener {
	final RechargeResultPage page;

	RechargeResultContinueListener(final RechargeResultPage page) {
		this.page = page;
	}
	
	@Override
	protected void onSafeClick(View v) {
		// 埋点
		if (page.config2.flag37) {
			ReportManager
					.getInstance(page.activity, AppConfig.appKey)
					.report(page.activity,
							page.config2.value39,
							page.account.uid,
							page.account.sessionToken,
							page.account.accountName,
							page.rt,
							"cz_jxcz", // 继续充值
							ReportManager.buildExtra(
									page.orderInfo,
									page.rt), true);
		}
		Intent data = new Intent();
		// ecardBalance stays null until a balance query returns a value, so this extra may be
		// null.
		data.putExtra("2", page.ecardBalance);
		page.activity.setResult(100,
				data);
		page.activity.finish();
	}
}
