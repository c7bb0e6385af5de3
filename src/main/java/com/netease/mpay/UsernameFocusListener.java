/*
 * Each focus gain or loss of the username input asks the bind page to recompute its clear button.
 */
package com.netease.mpay;

import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
    final BindLoginDelegate page;

    UsernameFocusListener(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        page.updateUsernameClear();
    }
}
