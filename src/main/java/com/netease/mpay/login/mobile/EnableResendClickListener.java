package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * Passes true as the isAuto flag, unlike the manual resend listener.
 */
class EnableResendClickListener extends ClickHelper.SafeClickListener {
    final MobileLoginFragment owner;

    EnableResendClickListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.requestCaptcha(true);
    }
}
