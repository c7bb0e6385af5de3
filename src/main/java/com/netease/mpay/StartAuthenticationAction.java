/*
 * Starts the authentication activity with request code 0 and the extra true flag, then asks the
 * login center to finish through finishPage(false).
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class StartAuthenticationAction extends ClickHelper.SafeClickListener {
    final LoginCenterDelegate page;

    StartAuthenticationAction(LoginCenterDelegate page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View v) {
        MpayApi.startAuthenticationActivty(page.activity, page.gameId, page.mpayConfig, page.userType, true, page.authCallback, 0);
        page.finishPage(false);
    }
}
