/*
 * Skip button handler; the button is shown only when verifyMode is not -1. A click runs the
 * fragment's exit logic with SKIP_SMS_VERIFY.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class SkipSmsClickListener extends ClickHelper.SafeClickListener {
    final SmsVerifyFragment owner;

    SkipSmsClickListener(SmsVerifyFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.handleExit(SmsVerifyFragment.ExitAction.SKIP_SMS_VERIFY);
    }
}
