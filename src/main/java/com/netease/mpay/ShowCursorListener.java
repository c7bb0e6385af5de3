/*
 * Makes the account input's cursor visible on click.
 */
package com.netease.mpay;

import android.view.View;

class ShowCursorListener implements View.OnClickListener {
    final UrsLoginDelegate page;

    ShowCursorListener(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.ursInput.setCursorVisible(true);
    }
}
