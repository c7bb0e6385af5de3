/*
 * On each focus change it receives, has the page recompute the password clear button's visibility,
 * without reading hasFocus.
 */
package com.netease.mpay;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final BindLoginDelegate page;

    PasswordFocusListener(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        page.updateClearVisibility(page.passwordInput, page.passwordClear);
    }
}
