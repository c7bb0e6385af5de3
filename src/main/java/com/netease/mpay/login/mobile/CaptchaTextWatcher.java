/*
 * Watches the captcha field of MobileCaptchaFragment and enables the login button only while the
 * trimmed input is non-empty. When account logging is enabled in the fragment's config, it also
 * reports the first non-empty input.
 */
package com.netease.mpay.login.mobile;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.AppConfig;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ReportManager;

class CaptchaTextWatcher implements TextWatcher {
    final MobileCaptchaFragment owner;

    CaptchaTextWatcher(MobileCaptchaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the field through the fragment rather than from the Editable. Whitespace-only
        // input trims to empty and keeps the button disabled.
        String captcha = owner.captchaInput.getText().toString().trim();
        ClickHelper.setViewEnabled(owner.loginButton, !(captcha.equals("")));

        // report the first non-empty input only once
        if (owner.config.enableYdAccountLogs && !owner.captchaSent && !captcha.equals("")) {
            // captchaSent starts false in onCreate, so one input_code report is sent per fragment
            // creation.
            owner.captchaSent = true;
            ReportManager report = ReportManager.getInstance(owner.activity, AppConfig.appKey);
            String uid = ContextUtils.getUniqueId(owner.activity);
            report.report(owner.activity, owner.config.ursPid, uid, "mobile_account", "input_code", "");
        }
    }
}
