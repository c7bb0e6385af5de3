/*
 * On every focus gain or loss, this passes the helper's input field and clear button to the
 * helper's updateClearIcon.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

class CaptchaFocusListener implements View.OnFocusChangeListener {
    final CaptchaInputHelper owner;

    CaptchaFocusListener(CaptchaInputHelper helper) {
        owner = helper;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.updateClearIcon(owner.mobileInput, owner.clearButton);
    }
}
