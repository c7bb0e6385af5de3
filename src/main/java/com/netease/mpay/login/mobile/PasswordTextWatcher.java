/*
 * Keeps the password login button enabled only while the password field holds non-whitespace text,
 * and refreshes the clear icon after each edit by calling back into MobileLoginFragment. Only
 * afterTextChanged acts; the other two callbacks do nothing.
 */
package com.netease.mpay.login.mobile;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ClickHelper;

class PasswordTextWatcher implements TextWatcher {
    final MobileLoginFragment loginFragment;

    PasswordTextWatcher(MobileLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        ClickHelper.setButtonEnabled(loginFragment.passwordLoginButton, loginFragment.isTextNotEmpty(loginFragment.passwordInput));
        loginFragment.updateClearButton(loginFragment.passwordInput, loginFragment.passwordClearButton);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
