/*
 * Refreshes the password clear button on the shared login page whenever the observed view gains or
 * loses focus; the focus flag is ignored.
 */
package com.netease.mpay;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {
    final UrsLoginDelegate page;

    AccountFocusListener(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        page.updateClearButton(page.passwordInput, page.passwordClearButton);
    }
}
