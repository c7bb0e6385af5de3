/*
 * Handles taps on the resend button. It requests a new code with isAuto false, so SendCodeCallback
 * skips its get_code report. Instead, when the fragment's config enables account logging, it sends
 * a get_code_again report itself.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.AppConfig;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ReportManager;

class ResendClickListener extends ClickHelper.SafeClickListener {
    final MobileCaptchaFragment owner;

    ResendClickListener(MobileCaptchaFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.requestCaptcha(false);

        if (owner.config.enableYdAccountLogs) {
            ReportManager report = ReportManager.getInstance(owner.activity, AppConfig.appKey);
            String uid = ContextUtils.getUniqueId(owner.activity);
            report.report(owner.activity, owner.config.ursPid, uid, "mobile_account", "get_code_again", "");
        }
    }
}
