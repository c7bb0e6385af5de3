/*
 * Tapping the username input makes its text cursor visible again on the shared bind page.
 */
package com.netease.mpay;

import android.view.View;

class UsernameClickListener implements View.OnClickListener {
    final BindLoginDelegate page;

    UsernameClickListener(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.usernameInput.setCursorVisible(true);
    }
}
