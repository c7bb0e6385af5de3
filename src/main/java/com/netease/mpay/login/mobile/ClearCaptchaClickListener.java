/*
 * Empties the helper's input field on click. setText("") also notifies any text watchers attached
 * to that field.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

class ClearCaptchaClickListener implements View.OnClickListener {
    final CaptchaInputHelper owner;

    ClearCaptchaClickListener(CaptchaInputHelper helper) {
        owner = helper;
    }

    @Override
    public void onClick(View v) {
        owner.mobileInput.setText("");
    }
}
