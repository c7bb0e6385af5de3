package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * Tapping the inactive SMS tab shows it and requests a code with isAuto true, unlike the manual
 * resend listener.
 */
class EnableResendClickListener extends ClickHelper.SafeClickListener {
    final MobileLoginFragment owner;

    EnableResendClickListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.switchLoginMode(true);
        owner.requestCaptcha(true);
    }
}
