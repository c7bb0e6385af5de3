/*
 * Watches the username input of the bind page; only afterTextChanged acts, re-evaluating the
 * submit button, hiding the account list and refreshing the clear button after every edit.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * The bind button is enabled only while both fields hold text.
 */
class UsernameTextWatcher implements TextWatcher {
    final BindLoginDelegate page;

    UsernameTextWatcher(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        ClickHelper.setButtonEnabled(page.loginButton, page.canSubmit());
        // Typing closes the username list shown below the field.
        page.usernameList.setVisibility(View.GONE);
        page.updateUsernameClear();
    }
}
