package com.netease.mpay.login.mobile;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ClickHelper;

/**
 * Enables the verify button of the SMS step only while a code has been typed.
 */
class SmsCaptchaWatcher implements TextWatcher {
    final SmsVerifyFragment owner;

    SmsCaptchaWatcher(SmsVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the button follows the current input.
        ClickHelper.setButtonEnabled(owner.loginButton, owner.hasCaptchaInput());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
