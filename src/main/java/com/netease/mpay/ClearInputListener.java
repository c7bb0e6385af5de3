/*
 * Empties the password field on click and leaves the account field untouched.
 */
package com.netease.mpay;

import android.view.View;

class ClearInputListener implements View.OnClickListener {
    final UrsLoginDelegate page;

    ClearInputListener(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.passwordInput.setText("");
    }
}
