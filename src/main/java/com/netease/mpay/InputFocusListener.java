/*
 * Calls the page's updateUrsClearButton on each focus change of the observed view, whatever the
 * new focus state.
 */
package com.netease.mpay;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    final UrsLoginDelegate page;

    InputFocusListener(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        page.updateUrsClearButton();
    }
}
