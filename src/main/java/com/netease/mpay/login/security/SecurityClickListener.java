/*
 * Handles the security button on the login-success screen. It logs a click event when the config
 * allows it for a fresh registration, then asks the callback to open security setup for the
 * fragment's ssn.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.AppConfig;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ReportManager;

class SecurityClickListener extends ClickHelper.SafeClickListener {

    final LoginSuccessFragment fragment;

    SecurityClickListener(LoginSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        // Both the config flag and isRegister must hold, so logins that are not registrations are
        // never reported; the callback below runs either way.
        if (fragment.securityConfig.enableYdAccountLogs && fragment.isRegister) {
            ReportManager reportManager = ReportManager.getInstance(
                    fragment.activity,
                    AppConfig.appKey);
            // Reports event "click_mibao" under "mobile_account" with the config's pid and the
            // context info; a null uid goes out as an empty string.
            reportManager.report(fragment.activity,
                    fragment.securityConfig.ursPid,
                    ContextUtils.getContextInfo(fragment.activity),
                    "mobile_account",
                    "click_mibao",
                    fragment.accountInfo.uid != null ? fragment.accountInfo.uid :
                            "");
        }
        fragment.callback.onSecurityClick(fragment.ursSsn);
    }
}
