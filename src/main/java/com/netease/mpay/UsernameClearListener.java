/*
 * Click handler that empties the username and password inputs of the shared bind page and then
 * hides the clear button that was clicked.
 */
package com.netease.mpay;

import android.view.View;

/**
 * Clears both fields of the bind page.
 */
class UsernameClearListener implements View.OnClickListener {
    final BindLoginDelegate page;

    UsernameClearListener(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.usernameInput.setText("");
        page.passwordInput.setText("");
        page.usernameClear.setVisibility(View.GONE);
    }
}
