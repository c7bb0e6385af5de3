/*
 * Handles the return button on the recharge result screen: if tracking is enabled it reports a
 * cz_fhyx event with the page's result tag. It then closes the screen with result code 101.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ReportManager;

class RechargeResultReturnListener extends ClickHelper.SafeClickListener {
	final RechargeResultPage page;

	RechargeResultReturnListener(final RechargeResultPage page) {
		this.page = page;
	}
	
	@Override
	protected void onSafeClick(View v) {
		// 返回游戏/返回支付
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
							"cz_fhyx", // 返回游戏
							ReportManager.buildExtra(
									page.orderInfo,
									page.rt), true);
		}
		page.activity.setResult(101);
		page.activity.finish();
	}
}
