/*
 * Handler on the get-code text. A click starts the countdown again and sends a new SMS code
 * request for the fragment's phone.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class ResendCaptchaClickListener extends ClickHelper.SafeClickListener {
    final SmsVerifyFragment owner;

    ResendCaptchaClickListener(SmsVerifyFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.sendCode(false);
    }
}
