/*
 * Text watcher of the mobile login fragment whose only working callback re-evaluates the SMS login
 * button after every edit.
 */
package com.netease.mpay.login.mobile;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ClickHelper;

/**
 * Enables the SMS login button only while the captcha input holds non-blank text.
 */
class PhoneTextWatcher implements TextWatcher {
    final MobileLoginFragment loginFragment;

    PhoneTextWatcher(MobileLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the captcha input is checked, whichever field this watcher is attached to.
        ClickHelper.setButtonEnabled(loginFragment.smsLoginButton, loginFragment.isTextNotEmpty(loginFragment.captchaInput));
    }

    /**
     * Nothing happens before or during an edit; state is read only once the edit is complete.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
