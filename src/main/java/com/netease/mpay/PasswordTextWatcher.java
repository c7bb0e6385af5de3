/*
 * After each edit, re-enables or disables the page's login button from canSubmit and recomputes
 * the password clear button's visibility; the two earlier callbacks do nothing.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ClickHelper;

class PasswordTextWatcher implements TextWatcher {
    final BindLoginDelegate page;

    PasswordTextWatcher(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is already updated here, so canSubmit sees the new password.
        ClickHelper.setButtonEnabled(page.loginButton, page.canSubmit());
        page.updateClearVisibility(page.passwordInput, page.passwordClear);
    }
}
