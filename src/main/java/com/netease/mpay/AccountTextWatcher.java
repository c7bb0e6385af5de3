/*
 * Watches a login input. After each edit it enables the login button only when the page reports
 * its inputs filled, refreshes the password clear button, and marks the password as edited once
 * its text differs from the auto-filled one.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ClickHelper;

class AccountTextWatcher implements TextWatcher {
    final UrsLoginDelegate page;

    AccountTextWatcher(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ClickHelper.setButtonEnabled(page.loginButton, page.isInputFilled());
        page.updateClearButton(page.passwordInput, page.passwordClearButton);
        // The flag only moves from false to true here, so restoring the auto-filled text later
        // does not clear it.
        if (!page.passwordEdited && !page.passwordInput.getText().toString().equals(page.autoFilledPassword)) {
            page.passwordEdited = true;
        }
    }
}
