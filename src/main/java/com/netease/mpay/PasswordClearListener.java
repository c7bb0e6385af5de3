/*
 * Empties the bind-login page's password field when clicked, leaving the other fields as they are.
 */
package com.netease.mpay;

import android.view.View;

class PasswordClearListener implements View.OnClickListener {
    final BindLoginDelegate page;

    PasswordClearListener(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.passwordInput.setText("");
    }
}
